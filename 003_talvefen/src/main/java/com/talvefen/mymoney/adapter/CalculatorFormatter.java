/*
 * Formats and parses money amounts for a Swing formatted field. It uses one MoneyFieldFormat for
 * the given locale and a second, fixed to the default US locale, as a parsing fallback.
 * valueToString first turns text into a number through stringToValue, then formats a BigDecimal
 * scaled to the formatter's scale. stringToValue marks the attached component with the
 * invalid-field background on failure and restores the captured text-field background on success.
 * The inner verifier applies the same colouring to whichever field it checks, using that field's
 * own formatter.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.components.moneyfield.MoneyFieldFormat;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

public class CalculatorFormatter extends NumberFormatter {

	private final JComponent		component;
	/**
	 * Captured once at construction; every successful parse or verify resets the background to
	 * this colour.
	 */
	private final Color					textfieldBackgroundColor	= ColorUtil.getTextFieldBackgroundColor();

	MoneyFieldFormat						moneyFormatter;
	MoneyFieldFormat						defaultFormatter;

	public CalculatorFormatter(JComponent component, Locale locale) {

		super();
		this.component = component;
		// A null locale falls back to the default US locale, so both formatters are then the same
		// kind.
		moneyFormatter = new MoneyFieldFormat(locale != null ? locale : I18n.getDefaultUSLocale());
		defaultFormatter = new MoneyFieldFormat(I18n.getDefaultUSLocale());
	}

	public void setErrorBackground(JComponent comp) {
		comp.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
	}

	private void restoreBackground(JComponent comp) {
		comp.setBackground(textfieldBackgroundColor);
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		if (value == null) {
			return null;
		}

		String converted = "";
		Object o = value;
		// A string value is parsed first and then formatted, so typed text comes back in the
		// formatter's own format.
		if (value instanceof String)
			o = stringToValue((String) o);

		// Empty text makes stringToValue return null, so the result here is null as well.
		Number number = (Number) o;
		if (number == null)
			return null;

		BigDecimal newValue;

		// Only BigDecimal, Integer and Double are converted; any other Number, such as a Long,
		// yields the fixed text "0.0".
		if (number instanceof BigDecimal)
			newValue = (BigDecimal) number;
		else if (number instanceof Integer)
			newValue = new BigDecimal((Integer) number);
		else if (number instanceof Double)
			newValue = BigDecimal.valueOf((Double) number);
		else
			return "0.0";

		// With scale 2, the value 1.005 becomes 1.01 when getRoundUp is true (HALF_UP) and 1.00
		// when it is false (DOWN).
		converted = moneyFormatter
		    .format(newValue.setScale(moneyFormatter.getScale(), moneyFormatter.getRoundUp() ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN));
		return converted;
	}

	public Object stringToValue(String value) throws ParseException {
		String s = value;
		Double d = null;

		// Empty or invalid text gives null without changing the background.
		if (!StringUtils.isValid(s)) {
			return null;
		}
		try {
			d = moneyFormatter.parse(value).doubleValue();
		}
		catch (Exception e) {

			// Text that the locale format rejects gets a second try with the US format; only when
			// both fail is the field marked and the exception thrown.
			try {
				d = defaultFormatter.parse(value).doubleValue();
			}
			catch (Exception e1) {

				if (component != null)
					setErrorBackground(component);
				throw new ParseException(value, 0);
			}
		}

		if (component != null)
			restoreBackground(component);
		return (d);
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

	public void setLocale(Locale l) {
		moneyFormatter.setLocale(l);
	}

	/**
	 * The result ignores setLocale: it always uses US symbols, exactly two fraction digits, no
	 * grouping and a visible decimal point, so 1234.5 formats as "1234.50".
	 */
	public DecimalFormat getLocaleNeutralFormat() {
		DecimalFormat calcFormat1 = new DecimalFormat();
		calcFormat1.setDecimalSeparatorAlwaysShown(true);
		calcFormat1.setMinimumFractionDigits(2);
		calcFormat1.setMaximumFractionDigits(2);
		calcFormat1.setGroupingUsed(false);
		calcFormat1.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

		return (calcFormat1);
	}
}
