/*
 * Converts between integer text and Integer for a formatted field, using LocalizedDataFormatter
 * with a MoneyView. stringToValue returns null for empty text. It throws ParseException for
 * non-integer text, an unsupported number type, or a zero when zero is not allowed, and marks the
 * component in each case. valueToString sends string values through stringToValue before
 * formatting. The inner verifier colours a field according to that field's own formatter.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

public class IntegerFormatter extends NumberFormatter {

	private  JComponent		component;
	private  MoneyView		moneyView										= null;
	private final Color		textfieldBackgroundColor	= ColorUtil.getTextFieldBackgroundColor();
	
	/**
	 * False by default, and the two-argument constructor also passes false, so zero is rejected
	 * unless it is asked for.
	 */
	protected boolean			zeroAllowed								= false;		
	
	public IntegerFormatter(JComponent component, MoneyView moneyView) {
		this(component, false,moneyView);
	}

	public IntegerFormatter(JComponent component, boolean zeroAllowed, MoneyView moneyView) {
		this.component = component;
		this.zeroAllowed = zeroAllowed;
		this.moneyView = moneyView;
	}

	public void setErrorBackground(JComponent comp) {
		comp.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
	}

	private void restoreBackground(JComponent comp) {
		comp.setBackground(textfieldBackgroundColor);
	}


	/**
	 * These two constructors set no component or MoneyView; both fields stay null.
	 */
	public IntegerFormatter(final NumberFormat numberFormat) {
		super(numberFormat);
	}

	public IntegerFormatter() {
		super();
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		String converted = "";
		if (value == null) 
			return null;

		Object o = value;
		if (value instanceof String)
			o = stringToValue((String) o);
		
		Number number = (Number) o;
		if (number == null)
			return null;

		converted = LocalizedDataFormatter.format(number,1,moneyView);
		return converted;
	}

	public Object stringToValue(String value) throws ParseException {
		String s = value;
		Integer d = null;

		// Empty text gives null without changing the background.
		if (!StringUtils.isValid(s)) {
			return null;
		}
		// The integer check runs before parsing, so text that fails it never reaches
		// LocalizedDataFormatter.
		if (!StringUtils.isInteger(value)) {
			setErrorBackground(component);
			throw new ParseException(s, 0);
		}
		try {
			Number n = (Number) LocalizedDataFormatter.parseObject(s,1,moneyView);
			// A Double is truncated toward zero (2.9 becomes 2), and a Long outside the int range
			// wraps around when narrowed.
			if (n instanceof Double)
				d = ((Double) n).intValue();
			else if (n instanceof Long)
				d = ((Long) n).intValue();
			else if (n instanceof Integer)
				d = ((Integer) n).intValue();
			else
				throw new ParseException(value, 0);
			// With zero disallowed, "0" parses to 0 and is rejected; negative values are still
			// accepted.
			if (!zeroAllowed && d == 0) {
				throw new ParseException(value, 0);
			}
		}
		catch (ParseException e) {
			setErrorBackground(component);
			// Any parse failure is rethrown with the original text and offset 0, after the
			// component is marked.
			throw new ParseException(value, 0);
		}
		restoreBackground(component);
		return d;
	}

	public class fieldVerifier extends InputVerifier {

		@Override
		public boolean shouldYieldFocus(JComponent input) {
			return verify(input);
		}

		@Override
		public boolean verify(JComponent input) {
			if (input instanceof JFormattedTextField) {
				JFormattedTextField ftf = (JFormattedTextField) input;
				JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
				if (formatter != null) {
					String text = ftf.getText();
					try {
						formatter.stringToValue(text);
						restoreBackground(ftf);
						return true;
					}
					catch (ParseException pe) {
						setErrorBackground(ftf);
						return false;
					}
				}
			}
			return true;
		}
	}

}
