package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.util.StringUtils;

import java.text.ParseException;

import javax.swing.JComponent;

public class HTTPSStringFormatter extends StringFormatter{

	public HTTPSStringFormatter(JComponent component) {

		super(component);
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		String s = (String) value;
		if (StringUtils.isValid(s)&&s.startsWith("https://")) {
			restoreBackground(component);
			return s;
		}
		setErrorBackground(component);
		return (String) value;
	}
	
	@Override
	public Object stringToValue(String value) throws ParseException {
		String s = value;
		// The stripped check rejects input that is only whitespace.
		if (StringUtils.isValid(s)&&StringUtils.isValid(StringUtils.stripToNull(s))&&s.startsWith("https://")) {
			restoreBackground(component);
			return s;
		}
		setErrorBackground(component);
		return value;
	}	
	
}
