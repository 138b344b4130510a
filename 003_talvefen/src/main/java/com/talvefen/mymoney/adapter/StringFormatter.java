/*
 * Formatter for text fields that accepts any string that is not blank after stripping and paints
 * the attached component with an error color otherwise. Both conversions return the string for
 * valid input and null for invalid input, restoring the remembered background on success. The
 * inner fieldVerifier reuses the field's installed formatter plus a length limit to decide whether
 * focus may leave the field, applying the same background colors.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.InternationalFormatter;

public class StringFormatter extends InternationalFormatter {

    protected JComponent component;
    /**
     * The color restored on valid input; it defaults to ColorUtil's text-field background unless
     * the two-argument constructor supplies one.
     */
    private Color textfieldBackgroundColor;

    public StringFormatter(JComponent component) {
        super();
        this.component = component;
        new ColorUtil();
        textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();

    }

    public StringFormatter(JComponent component, Color color) {
        this(component);
        this.textfieldBackgroundColor = color;

    }

    public void setErrorBackground(JComponent comp) {
        comp.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
    }

    protected void restoreBackground(JComponent comp) {
        comp.setBackground(textfieldBackgroundColor);
    }

    public StringFormatter(NumberFormat numberFormat) {
        super(numberFormat);
        new ColorUtil();
        textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();
    }

    @Override
    public String valueToString(Object value) throws ParseException {
        String s = (String) value;
        if ((StringUtils.isValid(s)) && StringUtils.isValid(StringUtils.stripToNull(s))) {
            restoreBackground(this.component);
            return (String) value;
        }
        setErrorBackground(this.component);
        return null;
    }

    @Override
    public Object stringToValue(String value) throws ParseException {
        String s = value;
        if ((StringUtils.isValid(s)) && StringUtils.isValid(StringUtils.stripToNull(s))) {
            restoreBackground(this.component);
            return value;
        }
        setErrorBackground(this.component);
        return null;
    }

    public class fieldVerifier extends InputVerifier {

        /**
         * Maximum accepted length of the converted string; 256 unless the int constructor sets
         * another value.
         */
        int maxInput = 256;

        public fieldVerifier() {
        }

        public fieldVerifier(int maxInput) {
            this.maxInput = maxInput;
        }

        /**
         * Focus may leave the field only when verify passes.
         */
        @Override
        public boolean shouldYieldFocus(JComponent input) {
            return verify(input);
        }

        /**
         * Only JFormattedTextField inputs with a formatter are checked; anything else passes. The
         * text goes through the formatter's stringToValue. A String longer than maxInput is turned
         * into a ParseException, so the same catch paints the error background and rejects it.
         * Example: with maxInput 10, an 11-character value fails and a 10-character one passes. A
         * null or non-String result passes without changing the background.
         */
        @Override
        public boolean verify(JComponent input) {

            if (input instanceof JFormattedTextField) {
                JFormattedTextField ftf = (JFormattedTextField) input;
                JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
                if (formatter != null) {
                    String text = ftf.getText();
                    try {
                        Object s = formatter.stringToValue(text);

                        if ((s != null) && (s instanceof String)) {
                            if (((String) s).length() > maxInput) {
                                throw new ParseException((String) s, maxInput);
                            } else {
                                restoreBackground(ftf);
                                return true;
                            }
                        } else {
                            return true;
                        }
                    } catch (ParseException pe) {
                        setErrorBackground(ftf);
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
