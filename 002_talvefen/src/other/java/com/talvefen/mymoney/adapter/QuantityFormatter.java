/*
 * Acts as a Swing number formatter that accepts only non-negative numbers, parsed with the
 * locale's general number format, and shows them rounded to a precision shared by the whole class.
 * stringToValue is the one validation path. valueToString sends String input through it, and the
 * inner verifier calls whatever formatter the field holds. A failed parse paints the bound
 * component with the invalid-field colour, and a success restores the background captured at
 * construction.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

public class QuantityFormatter extends NumberFormatter {

    private final JComponent component;
    /**
     * Read once, when the formatter is built; restoreBackground resets to this colour, not to
     * whatever the component showed before an error.
     */
    private final Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();
    /**
     * When false, valueToString skips locale rounding and uses Double's own text, so 2 becomes
     * "2.0" in any locale.
     */
    protected boolean round = true;
    /**
     * Static, so setRoundPrecision changes the output of every instance, including formatters
     * already attached to fields.
     */
    public static int roundPrecision = 4;
    private final Locale locale;
    
    public QuantityFormatter(JComponent component, Locale locale) {
        this.component = component;
        this.locale = locale;
    }

    public QuantityFormatter(JComponent component, boolean round, Locale locale) {
        this.component = component;
        this.round = round;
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
        String converted = "";
        if (value == null) {
            return null;
        }
        Object o = value;
        // String input is parsed first, so a negative or unparsable string throws ParseException
        // here and also flags the component.
        if (value instanceof String) {
            o = stringToValue((String) o);
        }
        // Any value that is neither a Number nor a String fails this cast with a
        // ClassCastException, not a ParseException.
        Number number = (Number) o;
        if (number == null) {
            return null;
        }
        if (round) {
            converted = MathUtil.roundDoubleDigits(number.doubleValue(), roundPrecision, locale);
        } else {
            converted = "" + number.doubleValue();
        }
        return converted;
    }

    @Override
    public Object stringToValue(String value) throws ParseException {
        Double d = null;
        Number n = null;
        String s = value;

        // This check sits outside the try, so null or invalid text throws without changing the
        // background colour.
        if (!StringUtils.isValid(s)) {
            throw new ParseException(s, 0);
        }

        try {
            n = (Number) LocalizedDataFormatter.parseObject(s, LocalizedDataFormatter.NUMBERSTYLE, this.locale);
            // NumberFormat yields a Long for whole numbers, so these branches widen it: "1,234" in
            // a US locale parses as Long 1234 and is returned as 1234.0. The result is always a
            // Double.
            if (n instanceof Double) {
                d = (Double) n;
            } else if (n instanceof Long) {
                d = new Double(n.longValue());
            } else if (n instanceof Integer) {
                d = new Double(n.intValue());
            } else {
                throw new ParseException(value, 0);
            }
            // Negative values parse fine but are rejected here, so "-3" ends up in the catch and
            // turns the component to the error colour.
            if (d < 0) {
                throw new ParseException(s, 0);
            }
        } catch (ParseException e) {
            if (component != null) {
                setErrorBackground(component);
            }
            // The caught exception is replaced by one that carries the raw input, with an error
            // offset of 0.
            throw new ParseException(value, 0);
        }
        // The background is only restored after a successful, non-negative parse.
        if (component != null) {
            restoreBackground(component);
        }
        return d;
    }
    
    /**
     * Input verifier that updates background colour of input field according to whether the input is valid. Tied to the input field.
     * 
     * 
     */
    public class fieldVerifier extends InputVerifier {
        @Override
        public boolean shouldYieldFocus(JComponent input) {
            // Focus can leave the field only while its text parses.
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
                        // The parsed value is thrown away; only whether parsing succeeds matters
                        // here, and the field's own formatter may recolour components too.
                        formatter.stringToValue(text);
                        restoreBackground(ftf);
                        return true;
                    } catch (ParseException pe) {
                        setErrorBackground(ftf);
                        return false;
                    }
                }
            }
            // Components that are not formatted fields, or that have no formatter, always pass.
            return true;
        }
        
    }

    /**
     * @return the roundPrecision
     */
    public static int getRoundPrecision() {
        return roundPrecision;
    }

    /**
     * @param roundPrecision the roundPrecision to set
     */
    public static void setRoundPrecision(int roundPrecision) {
        QuantityFormatter.roundPrecision = roundPrecision;
    }
   

}
