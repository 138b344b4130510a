/*
 * Converts between Date values and text for a formatted field, using LocalizedDataFormatter with a
 * locale and a MoneyView. It marks the attached component with the invalid background when there
 * is no date, and restores the captured text-field background when it gets a usable result.
 * stringToValue reports text that yields no date by returning null and setting the error
 * background. Both methods use the component without a null check, so it must be set.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class DateFormatter extends javax.swing.text.DateFormatter {

  private JComponent		component;
  private MoneyView			moneyView										= null;
  private Color					textfieldBackgroundColor		= ColorUtil.getTextFieldBackgroundColor();

  private Locale				locale;

  public DateFormatter(JComponent component, Locale locale, MoneyView moneyView) {
    this.moneyView = moneyView;
    this.component = component;
    this.locale = locale;

  }

  public void setErrorBackground(JComponent comp) {
    comp.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
  }

  private void restoreBackground(JComponent comp) {
    comp.setBackground(textfieldBackgroundColor);
  }

  @Override
  public String valueToString(Object value) throws ParseException {
    // The cast requires a Date or null; any other type throws ClassCastException.
    Date d = (Date) value;

    if (d == null) {
      setErrorBackground(component);
      return null;
    }

    // The background is restored only when formatting produced valid text; otherwise it keeps its
    // previous colour.
    String s = LocalizedDataFormatter.formatRegisterDate(d, locale, moneyView);
    if (StringUtils.isValid(s))
      restoreBackground(component);
    return s;
  }

  public Object stringToValue(String value) throws ParseException {
    String s = value;
    Date d = null;

    // The second check catches whitespace-only text: "   " strips to null and is treated as empty.
    if (!StringUtils.isValid(s) || !StringUtils.isValid(StringUtils.stripToNull(s))) {
      setErrorBackground(component);
      return null;
    }
    // A null locale falls back to the system Swing locale for parsing.
    d = LocalizedDataFormatter.stringToDate(s, locale != null ? locale : I18n.getSystemSwingLocale());
    if (d != null) {
      restoreBackground(component);
        restoreBackground(component);
    } else
      setErrorBackground(component);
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
