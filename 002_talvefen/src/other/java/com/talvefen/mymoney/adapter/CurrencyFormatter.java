/*
 * Formats and parses currency amounts for Swing formatted text fields, and colours an attached
 * component to show invalid input. stringToValue checks the text with StringUtils, parses it for
 * the locale, widens the result to Double and can reject negatives. Each failure after the
 * validity check paints the error background, and each success restores the saved background.
 * valueToString accepts a Number or a String, parsing the String first, and renders it through
 * MathUtil rounding. The inner fieldVerifier asks the field's formatter to parse the text and
 * keeps focus in the field while parsing fails.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.i18n.I18n;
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

public class CurrencyFormatter extends NumberFormatter {

    /**
     * Component recoloured by parse results; when it is null, stringToValue changes no colours.
     */
    protected final JComponent component;

    /**
     * Background restored after a successful parse. It is read from ColorUtil when the formatter
     * is built and replaced by the constructor that takes a Color.
     */
    protected Color textfieldBackgroundColor = ColorUtil.getTextFieldBackgroundColor();

    /** Should values be rounded to 2 digits */
    protected boolean round = true;

    /** The user's locale */
    protected Locale locale;

    /** Is Negative amounts allowed */
    protected boolean isNegativeAllowed = true;

    /** Number of digits to round to when not rounding to 2 digits */
    protected int roundDigits = 2;


    /**
     * @param c the component - If NULL, no validation takes place.
     * @deprecated
     */
    @Deprecated
    public CurrencyFormatter( JComponent c )
    {
        component = c;
        locale = I18n.getSystemLocale();
    }


    public CurrencyFormatter( JComponent c, Locale l )
    {
        component = c;
        locale = l;
    }


    public CurrencyFormatter( JComponent c, boolean round, Locale l )
    {
        this( c, l );
        this.round = round;
    }


    public CurrencyFormatter( JComponent c, boolean round, Locale l, boolean isNegativeAllowed )
    {
        this( c, round, l );
        this.isNegativeAllowed = isNegativeAllowed;
    }


    public CurrencyFormatter( JComponent c, boolean round, Locale l, boolean isNegativeAllowed,
            int roundDigits )
    {
        this( c, round, l, isNegativeAllowed );
        this.roundDigits = roundDigits;
    }


    /**
     * Goes through the deprecated constructor, so the locale is the system locale and not a passed
     * one.
     */
    public CurrencyFormatter( JComponent c, Color f, boolean round )
    {
        this( c );
        textfieldBackgroundColor = f;
        this.round = round;
    }


    public class fieldVerifier extends InputVerifier {

        @Override
        public boolean shouldYieldFocus( JComponent input )
        {
            // Focus stays in the field as long as its text fails to parse.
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
                        // Only the exception matters here; the parsed value is discarded. With
                        // this formatter installed, empty text throws, so an empty field also
                        // keeps focus.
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
            // Components that are not formatted text fields, or that have no formatter, always
            // pass.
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
            // A String is parsed first, so it must itself be valid currency text; a ParseException
            // from parsing propagates to the caller.
            o = stringToValue( (String) o );
        }

        Number number = (Number) (o);
        if ( number == null )
        {
            return null;
        }

        // roundDigits is used only when round is false. For example, round=false with
        // roundDigits=4 passes 4 to roundCurrencyToDigits.
        if ( round )
        {
            converted = MathUtil.roundCurrencyDoubleDigits( number.doubleValue(), locale );
        }
        else
        {
            converted = MathUtil.roundCurrencyToDigits( number.doubleValue(), roundDigits, locale );
        }

        return converted;
    }


    @Override
    public Object stringToValue( String value ) throws ParseException
    {
        Double d = null;

        final String s = value;
        if ( !StringUtils.isValid( s ) )
        {
            // Invalid text throws here without recolouring the component, unlike the failures
            // below.
            throw new ParseException( s, 0 );
        }
        if ( !StringUtils.isCurrency( s ) )
        {
            if ( component != null )
            {
                setErrorBackground( component );
            }
            throw new ParseException( s, 0 );
        }
        try
        {
            // Long and Integer results are widened so the caller always gets a Double; any other
            // Number type is rejected.
            Number n = (Number) LocalizedDataFormatter.parseObject( s, 0, locale );
            if ( n instanceof Double )
            {
                d = (Double) n;
            }
            else if ( n instanceof Long )
            {
                d = new Double( n.longValue() );
            }
            else if ( n instanceof Integer )
            {
                d = new Double( n.intValue() );
            }
            else
            {
                throw new ParseException( value, 0 );
            }
            // This check sits inside the try, so its exception reaches the catch below and paints
            // the error background. For example, -5 fails when isNegativeAllowed is false.
            if ( !isNegativeAllowed )
            {
                if ( d < 0 )
                {
                    throw new ParseException( s, 0 );
                }
            }
        }
        catch ( ParseException e )
        {
            if ( component != null )
            {
                setErrorBackground( component );
            }
            // Rethrows with the original text and offset 0, dropping the inner exception's
            // position.
            throw new ParseException( value, 0 );
        }
        if ( component != null )
        {
            restoreBackground( component );
        }
        return d;
    }
}
