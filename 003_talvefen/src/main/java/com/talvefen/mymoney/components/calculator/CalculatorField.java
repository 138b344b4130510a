package com.talvefen.mymoney.components.calculator;

import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.QuantityFormatter;
import com.talvefen.mymoney.components.panel.iTunesGlassPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Read-only field for the calculator
 */
public class CalculatorField extends FocusManagedFormattedTextField
{
    //region Variables
    private Color backgroundColorLight = new Color(167, 211, 240);
    private Color backgroundColorDark = new Color(153, 204, 237);
    private Color borderColorAlpha1 = new Color(86, 88, 72, 100);
    private Color borderColorAlpha2 = new Color(86, 88, 72, 50);
    private Color borderColor = new Color(86, 88, 72);
    private Color borderHighlight = new Color(225, 224, 224);
    //endregion Variables

    //region Constructor
    /**
     * Initializes the field with 0.0
     */
    public CalculatorField() {
        // "0.0" is the reset text; addDigit replaces exactly this string instead of appending to
        // it.
        this("0.0");
    }

    /**
     * Initializes the field
     * @param text
     */
    public CalculatorField(String text) {
        super(text);
        // Typing never edits the text directly. Every change goes through setText in the methods
        // below.
        setEditable(false);
        setColumns(15);
        setOpaque(false);
        // The display and the input verifier each get their own QuantityFormatter built for the
        // system locale.
        setFormatterFactory(new DefaultFormatterFactory(new QuantityFormatter(this, false, I18n.getSystemSwingLocale())));
        setInputVerifier(new QuantityFormatter(this, false, I18n.getSystemSwingLocale()).new fieldVerifier());
        setBorder(BorderFactory.createEmptyBorder(4, 2, 4, 2));
        // The number sits at the trailing edge: right in left-to-right locales, left otherwise.
        if(I18n.isLeftToRight()) {
            setHorizontalAlignment(RIGHT);
        } else {
            setHorizontalAlignment(LEFT);
        }
        setFont(new Font("Sans Serif", Font.PLAIN, 14));
        // Off macOS the text colour is a darkened version of the dark background colour. On macOS
        // it is plain black.
        if(!SystemUtil.isMacOs()) {
            setForeground(ColorUtil.darker(backgroundColorDark, 60.0D));
        } else {
            setForeground(Color.black);
        }
    }
    //endregion Constructor

    /**
     * Resets the field to 0.0
     */
    public void clearField() {
        setText("0.0");
    }

    /**
     * Is the display empty?
     * @return
     */
    public boolean isClear() {
        // Only empty or all-whitespace text counts as clear. The reset text "0.0" is not clear.
        return getText().trim().length() == 0;
    }

    /**
     * Parses the displayed number
     * @return
     */
    public Double getNumber() {
        // Empty or invalid text returns 0.0. Unparsable text, or a parse result that is not a
        // Double, Long or Integer, returns null, so callers must handle null.
        Double d = null;
        String s = StringUtils.stripToEmpty(getText());
        if (!StringUtils.isValid(s))
            return 0.0;

        try {
            // Parsing goes through the localized formatter, so the text may use the locale's
            // decimal separator.
            Number n = (Number) LocalizedDataFormatter.parseObject(s, 0, SwingMoneyView.singleInstance);
            if (n instanceof Double)
                d = (Double) n;
            else if (n instanceof Long)
                d = new Double(n.longValue());
            else if (n instanceof Integer)
                d = new Double(n.intValue());
        } catch (ParseException e) {
            //Unparsable text yields null
        }
        return d;
    }

    /**
     * Sets the current number in the field
     * @param Double number
     */
    public void setNumber(Double number) {
        // The value is rounded to 8 digits and written in the system locale's format.
        setText(MathUtil.roundDoubleDigits(number, 8, I18n.getSystemSwingLocale()));
    }

    /**
     * Adds a digit to the end of the current number
     * @param int digit
     */
    public void addDigit(int digit) {
        String text = getText();
        // Example: "0.0" plus 5 gives "5", and "12" plus 5 gives "125". "-0.0" and "0" are not
        // matched, so they get the digit appended.
        if(text.equals("0.0"))
            setText("" + digit);
        else
            setText(text + digit);
    }

    /**
     * Remove a digit from the end of the current number
     */
    public void backspace() {
        // Without this guard, substring(0, -1) on empty text would throw
        // StringIndexOutOfBoundsException.
        if(isClear())
            return;

        String text = getText();
        setText(text.substring(0, text.length() - 1));
    }

    /**
     * Decimal point into the current number
     * @return boolean
     */
    public boolean hasDecimal() {
        // Both '.' and the system locale's decimal separator are looked for.
        char separator = DecimalFormatSymbols.getInstance(I18n.getSystemSwingLocale()).getDecimalSeparator();
        return getText().indexOf('.') != -1 || getText().indexOf(separator) != -1;
    }

    /**
     * Add a decimal point to the end of the current number
     */
    public void addDecimal() {
        // Nothing here checks for an existing point; hasDecimal is the test for that.
        setText(getText() + '.');
    }

    /**
     * Flip the sign on the current number
     */
    public void invertSign() {
        String text = getText();
        // This only toggles a leading minus. "0.0" becomes "-0.0", and empty text becomes "-".
        if(text.startsWith("-"))
            setText(text.substring(1));
        else
            setText("-" + text);
    }

    /**
     * Draws the background for the display
     * @param Graphics g
     */
    public void paint(Graphics g) {
        // The glass is painted first so super.paint draws the text on top. setOpaque(false) keeps
        // the default background from covering it.
        iTunesGlassPanel.paintGlass(g, this, backgroundColorLight, backgroundColorDark, borderColor, borderHighlight, borderColorAlpha1, borderColorAlpha2);
        super.paint(g);
    }
}
