package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.util.StringUtils;

import java.text.ParseException;

import javax.swing.JComponent;

/**
 * Search text must be non-blank and at least 3 characters long, leading and trailing spaces
 * included.
 */
public class SearchStringFormatter extends StringFormatter {

	public SearchStringFormatter(JComponent component) {

		super(component);

	}

	public String valueToString(Object value) throws ParseException {

		String s = (String) value;

		if (StringUtils.isValid(s)
				&& StringUtils.isValid(StringUtils.stripToNull(s))
				&& s.length() >= 3) {

			restoreBackground(component);

			return s;

		} else {

			setErrorBackground(component);

			return null;

		}

	}

	// Invoked while the field is being edited (on each character typed).
	// This acts as a poor man's InputVerifier to give user warning
	// when the search text is empty or shorter than three characters.

	public Object stringToValue(String value) throws ParseException {

		String s = value;

		if (StringUtils.isValid(s)
				&& StringUtils.isValid(StringUtils.stripToNull(s))
				&& s.length() >= 3) {

			restoreBackground(component);

			return s;

		}

		// Returns null instead of throwing, so the field only shows the warning colour.
		setErrorBackground(component);

		return null;

	}

}
