/*
 * Parses and displays non-negative quantities for a formatted text field. Parsing uses the general
 * number style of LocalizedDataFormatter in the stored locale, and any value below zero is
 * rejected. A failure turns the component's background red, and a success restores the normal
 * colour. When rounding is on, display rounds to a precision shared by all instances, and the
 * inner verifier keeps focus in a field whose text does not parse.
 */
package com.talvefen.mymoney.adapter;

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

public class QuantityFormatter extends NumberFormatter{

    private final JComponent component;
    private final Color textfieldBackgroundColor= ColorUtil.getTextFieldBackgroundColor();
    protected boolean round=true;
    /**
     * The precision is static, so changing it affects every instance, including those already
     * built.
     */
    public static int roundPrecision=6;
    private final Locale locale;
    protected MoneyView moneyView;

    public QuantityFormatter(MoneyView moneyView, JComponent component, Locale locale){
        this.component=component;
        this.moneyView=moneyView;
        this.locale=locale;
    }

    /**
     * This constructor leaves moneyView null, which is enough here because the number style
     * parsing in LocalizedDataFormatter does not read moneyView.
     */
    public QuantityFormatter(JComponent component, boolean round, Locale locale){
        this.component=component;
        this.round=round;
        this.locale=locale;
    }

    public void setErrorBackground(JComponent comp){
        comp.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
    }

    private void restoreBackground(JComponent comp){
        comp.setBackground(textfieldBackgroundColor);
    }

    /**
     * Formats <code>value</code> as a number, rounded to <code>roundPrecision</code>
     * digits if rounding is on. A <code>String</code> value is parsed first.
     */
    public String valueToString(Object value) throws ParseException{
        String converted="";
        if(value==null) return null;
        // first convert a string to a number by using the parse method of this formatter
        Object o=value; if(value instanceof String) o=stringToValue((String)o);
        // if that's still not a number, it's broken
        Number number=(Number)o; if(number==null) return null;
        // Without rounding, Double.toString is used and the locale is ignored, so 2.5 prints as
        // "2.5" in every locale.
        if(round) converted=MathUtil.roundDoubleDigits(number.doubleValue(), roundPrecision, locale);
        else converted=number.doubleValue()+"";
        return converted;
    }

    /**
     * Parses <code>text</code> returning a non-negative <code>Double</code>. If an
     * exception is thrown while parsing, <code>ParseException</code> will be thrown.
     */
    public Object stringToValue(String value) throws ParseException{
        // sanity check
        String s=value;
        // Empty input throws, so it never becomes a null value.
        if(!StringUtils.isValid(s)) throw new ParseException(s, 0);
        Double d=null;
        try{
            // A null locale makes LocalizedDataFormatter fall back to the system Swing locale.
            Number n=(Number)LocalizedDataFormatter.parseObject(s, LocalizedDataFormatter.NUMBERSTYLE, locale, moneyView);
            if(n instanceof Double) d=(Double)n;
            else if(n instanceof Long) d=new Double(n.longValue());
            else if(n instanceof Integer) d=new Double(n.intValue());
            else throw new ParseException(value, 0);
            // A negative value such as "-3" parses as Long -3, becomes -3.0 and is thrown here.
            // The catch below then turns it into a ParseException for the original text.
            if(d<0) throw new ParseException(s, 0);
        }catch(ParseException e){
            // The component may be null, so background changes are skipped when no component was
            // given.
            if(component!=null){
                setErrorBackground(component);
            }
            throw new ParseException(value, 0);
        }
        // everything ok, restore the background color
        if(component!=null){
            restoreBackground(component);
        }
        return d;
    }

    /**
     * The verifier keeps focus in the field while the text fails to parse. It calls the formatter
     * installed on the field, which may differ from this one, and uses this formatter's colours.
     */
    public class fieldVerifier extends InputVerifier{

        public boolean shouldYieldFocus(JComponent input) {
            return verify(input);
        }

        public boolean verify(JComponent input){
            if(input instanceof JFormattedTextField){
                JFormattedTextField ftf=(JFormattedTextField)input;
                JFormattedTextField.AbstractFormatter formatter=ftf.getFormatter();
                if(formatter!=null){
                    String text=ftf.getText();
                    try{
                        formatter.stringToValue(text);
                        restoreBackground(ftf);
                        return true;
                    }catch(ParseException pe){
                        setErrorBackground(ftf);
                        return false;
                    }
                }
            }
            // Components that are not formatted text fields, and fields with no formatter, always
            // let focus go.
            return true;
        }
    }

    public static int getRoundPrecision(){
        return roundPrecision;
    }

    public static void setRoundPrecision(int precision){
        roundPrecision=precision;
    }

}
