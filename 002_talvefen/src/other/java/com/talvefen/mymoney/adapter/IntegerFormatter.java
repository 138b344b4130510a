/*
 * Formats and parses whole numbers for Swing formatted text fields, colouring an attached
 * component by the parse result as the currency formatter does. stringToValue treats empty or
 * invalid text as no value and rejects non-integer text. It narrows the parsed Number to Integer
 * and, by default, rejects zero. valueToString parses String input first and formats through
 * LocalizedDataFormatter. fieldVerifier asks the field's formatter to parse the text and keeps
 * focus while parsing fails.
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
import javax.swing.text.NumberFormatter;

public class IntegerFormatter extends NumberFormatter {

    /**
     * Null for the NumberFormat and no-argument constructors; with a null component no background
     * is ever changed.
     */
    private JComponent component;

    private final Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();

    /** Is zero allowed */
    protected boolean zeroAllowed = false;


    /**
     * Zero is rejected by default.
     */
    public IntegerFormatter( JComponent c )
    {
        this( c, false );
    }


    public IntegerFormatter( JComponent c, boolean zeroAllowed )
    {
        component = c;
        this.zeroAllowed = zeroAllowed;
    }


    public class fieldVerifier extends InputVerifier {

        @Override
        public boolean shouldYieldFocus( JComponent input )
        {
            return verify( input );
        }


        @Override
        public boolean verify( JComponent input )
        {
            if ( input instanceof JFormattedTextField )
            {
                JFormattedTextField ftf = (JFormattedTextField) input;
                JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
                if ( formatter != null )
                {
                    String text = ftf.getText();
                    try
                    {
                        // Empty text passes with this formatter installed, because stringToValue
                        // returns null for it instead of throwing.
                        formatter.stringToValue( text );
                        restoreBackground( ftf );
                        return true;
                    }
                    catch ( ParseException pe )
                    {
                        setErrorBackground( ftf );
                        return false;
                    }
                }
            }
            return true;
        }
    }


    public void setErrorBackground( JComponent comp )
    {
        comp.setBackground( ColorUtil.INVALID_FORM_FIELD_COLOR );
    }


    private void restoreBackground( JComponent comp )
    {
        comp.setBackground( textfieldBackgroundColor );
    }


    /**
     * Leaves component null and zeroAllowed false, so zero is still rejected but no colours
     * change.
     */
    public IntegerFormatter( NumberFormat numberFormat )
    {
        super( numberFormat );
    }


    public IntegerFormatter()
    {
    }


    @Override
    public String valueToString( Object value ) throws ParseException
    {
        String converted = "";

        if ( value == null )
        {
            return null;
        }

        Object o = value;
        if ( value instanceof String )
        {
            // An empty String parses to null and so formats as null.
            o = stringToValue( (String) o );
        }

        Number number = (Number) (o);
        if ( number == null )
        {
            return null;
        }

        converted = LocalizedDataFormatter.format( number, 1 );

        return converted;
    }


    @Override
    public Object stringToValue( String value ) throws ParseException
    {
        Integer d = null;

        final String s = value;
        if ( !StringUtils.isValid( s ) )
        {
            // Unlike the currency formatter, text that fails StringUtils.isValid yields null with
            // no exception and no error colour.
            return null;
        }
        if ( !StringUtils.isInteger( value ) )
        {
            if ( component != null )
            {
                setErrorBackground( component );
            }
            throw new ParseException( s, 0 );
        }
        try
        {
            Number n = (Number) LocalizedDataFormatter.parseObject( s, 1 );
            if ( n instanceof Double )
            {
                // A Double is truncated toward zero, so 3.9 becomes 3. A Long outside int range
                // keeps only its low 32 bits.
                d = ((Double) n).intValue();
            }
            else if ( n instanceof Long )
            {
                d = ((Long) n).intValue();
            }
            else if ( n instanceof Integer )
            {
                d = (Integer) n;
            }
            else
            {
                throw new ParseException( value, 0 );
            }
            if ( !zeroAllowed )
            {
                // With zeroAllowed false, "0" throws here and the catch paints the error
                // background. Negative numbers are accepted.
                if ( d == 0 )
                {
                    throw new ParseException( value, 0 );
                }
            }
        }
        catch ( ParseException e )
        {
            if ( component != null )
            {
                setErrorBackground( component );
            }
            // Rethrows with the original text and offset 0 whichever check failed.
            throw new ParseException( value, 0 );
        }
        if ( component != null )
        {
            restoreBackground( component );
        }
        return d;
    }
}
