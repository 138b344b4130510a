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

/**
 * A formatter for percent field values.
 * <br>
 * The parsed value is not scaled down, so a value of "124.12" percent is returned as 124.12.
 */
public class PercentFormatter extends NumberFormatter{

    private JComponent component;
    private MoneyView moneyView;
    private Color textfieldBackgroundColor= ColorUtil.getTextFieldBackgroundColor();

    /**
     * moneyView is stored, so later parse and format calls use its locale settings.
     */
    public PercentFormatter(JComponent component, MoneyView moneyView){
        // remember the component to color on errors
        this.component=component;
        this.moneyView=moneyView;
    }

    public void setErrorBackground(JComponent comp){
        comp.setBackground(ColorUtil.INVALID_FORM_FIELD_COLOR);
    }

    private void restoreBackground(JComponent comp){
        comp.setBackground(textfieldBackgroundColor);
    }

    /**
     * Constructs a NumberFormatter with the specified Format.
     *
     * @param numberFormat NumberFormat used to dictate legal values
     */
    public PercentFormatter(NumberFormat numberFormat){
        super(numberFormat);
    }

    /**
     * Formats <code>value</code> as a localized number. A <code>String</code>
     * value is parsed first.
     */
    public String valueToString(Object value) throws ParseException{
        String converted="";
        // A null or empty value formats to null; a String is parsed first so that its format
        // matches a typed number.
        if(value==null) return null;
        // first convert a string to a number by using the parse method of this formatter
        Object o=value; if(value instanceof String) o=stringToValue((String)o);
        // if that's still not a number, it's broken
        Number number=(Number)o; if(number==null) return null;
        // format the number using the format method.
        converted=LocalizedDataFormatter.format(number, LocalizedDataFormatter.NUMBERSTYLE, moneyView);
        return converted;
    }

    /**
     * Parses <code>text</code> returning a <code>Double</code>. If an exception
     * is thrown while parsing, <code>ParseException</code> will be thrown.
     */
    public Object stringToValue(String value) throws ParseException{
        // sanity check
        String s=value;
        // Empty input gives null, not an error, so a blank field is accepted.
        if(!StringUtils.isValid(s)) return null;
        if(!StringUtils.isPercent(s)){
            setErrorBackground(component);
            throw new ParseException(s, 0);
        }
        Double d=null;
        try{
            // the internal format of this editor is by definition 0
            Number n=(Number)LocalizedDataFormatter.parseObject(s, LocalizedDataFormatter.NUMBERSTYLE, moneyView);
            if(n instanceof Double) d=(Double)n;
            else if(n instanceof Long) d=new Double(n.longValue());
            else if(n instanceof Integer) d=new Double(n.intValue());
            else throw new ParseException(value, 0);
        }catch(ParseException e){
            setErrorBackground(component);
            throw new ParseException(value, 0);
        }
        // everything ok, restore the background color
        restoreBackground(component);
        return d;
    }

    /**
     * Keeps focus in the field until its text parses, and colors the field to show the result.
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
            return true;
        }
    }

}
