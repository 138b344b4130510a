/*
 * Converts between currency text and Double for a Swing formatted field, through
 * LocalizedDataFormatter and MathUtil with a locale and a MoneyView. The constructors chain to set
 * the rounding mode, digit count, whether negatives are allowed and the background colour.
 * stringToValue rejects empty text, non-currency text, unparsable text, unsupported number types
 * and disallowed negatives with ParseException. Except for empty text, these failures mark the
 * component; success restores its background. valueToString sends string values through
 * stringToValue before formatting. The inner verifier colours a field according to that field's
 * own formatter.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

public class CurrencyFormatter extends NumberFormatter {

  protected final JComponent	component;
  protected Color							textfieldBackgroundColor	= ColorUtil.getTextFieldBackgroundColor();
  /**
   * True selects MathUtil's standard currency rounding; false formats to roundDigits digits
   * instead.
   */
  protected boolean						round											= true;
  protected Locale						locale;
  protected boolean						isNegativeAllowed					= true;
  /**
   * Read only when round is false.
   */
  protected int								roundDigits								= 2;
  private MoneyView						moneyView									= null;

  @Deprecated
  public CurrencyFormatter(JComponent component, MoneyView moneyView) {
    // The locale comes from I18n.getSystemSwingLocale.
    this(component, I18n.getSystemSwingLocale(), moneyView);
  }

  public CurrencyFormatter(JComponent component, Locale locale, MoneyView moneyView) {

    super();
    this.component = component;
    this.moneyView = moneyView;
    this.locale = locale;
  }

  public CurrencyFormatter(JComponent component, boolean round, Locale locale, MoneyView moneyView) {
    this(component, locale, moneyView);
    this.round = round;
  }

  public CurrencyFormatter(JComponent component, boolean round, Locale locale, boolean isNegativeAllowed, MoneyView moneyView) {
    this(component, round, locale, moneyView);
    this.isNegativeAllowed = isNegativeAllowed;
  }

  public CurrencyFormatter(JComponent component, boolean round, Locale locale, boolean isNegativeAllowed, int roundDigits, MoneyView moneyView) {
    this(component, round, locale, isNegativeAllowed, moneyView);
    this.roundDigits = roundDigits;
  }

  /**
   * This constructor chains through the deprecated one, so it uses the system Swing locale, and
   * roundDigits and isNegativeAllowed keep their defaults.
   */
  public CurrencyFormatter(JComponent component, Color textfieldBackgroundColor, boolean round, MoneyView moneyView) {
    this(component, moneyView);
    this.textfieldBackgroundColor = textfieldBackgroundColor;
    this.round = round;
  }

  public void setErrorBackground(JComponent comp) {
    comp.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
  }

  private void restoreBackground(JComponent comp) {
    comp.setBackground(textfieldBackgroundColor);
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

    // The rounding mode chosen in the constructor decides which MathUtil routine produces the
    // text; both receive the value as a double and the formatter's locale.
    if (round)
      converted = MathUtil.roundCurrencyDoubleDigits(number.doubleValue(), locale);
    else
      converted = MathUtil.roundCurrencyToDigits(number.doubleValue(), roundDigits, locale);

    return converted;
  }

  public Object stringToValue(String value) throws ParseException {
    String s = value;
    Double d = null;

    // Empty or invalid text throws without changing the component's background.
    if (!StringUtils.isValid(s)) {
      throw new ParseException(s, 0);
    }
    // The text must pass the currency check before any parsing; a failure marks the component.
    if (!StringUtils.isCurrency(s)) {
      if (component != null)
        setErrorBackground(component);
      throw new ParseException(s, 0);
    }
    try {
      Number n = (Number) LocalizedDataFormatter.parseObject(s, 0, locale, moneyView);
      // Long and Integer results are widened to Double; any other Number type, such as BigDecimal,
      // is rejected with ParseException.
      if (n instanceof Double)
        d = (Double) n;
      else if (n instanceof Long)
        d = new Double(n.longValue());
      else if (n instanceof Integer)
        d = new Double(n.intValue());
      else
        throw new ParseException(value, 0);
      // With negatives disallowed, "-5" parses to -5.0 and is rejected; zero is accepted.
      if (!isNegativeAllowed && (d < 0.0)) {
        throw new ParseException(s, 0);
      }
    }
    catch (ParseException e) {
      if (component != null)
        setErrorBackground(component);
      // Every parse failure is rethrown with the original text and offset 0, after the component
      // is marked.
      throw new ParseException(value, 0);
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

}
