/*
 * The calculator's display: a read-only formatted text field with a painted glass background. Its
 * text is the calculator's working state. Digits, a decimal point, a sign toggle and backspace
 * edit the string directly. getNumber parses the text into a Double, and setNumber writes back a
 * value rounded to 8 digits. "0.0" marks a cleared display, and addDigit replaces it instead of
 * appending to it.
 */
package com.talvefen.mymoney.components.calculator;

import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.QuantityFormatter;
import com.talvefen.mymoney.components.panel.iTunesGlassPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextFieldUI;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

public class CalculatorField extends FocusManagedFormattedTextField {

	/**
	 * These colours are passed to paintGlass. backgroundColorDark also sets the text colour on
	 * systems other than Mac OS.
	 */
	private Color backgroundColorLight = new Color(167, 211, 240);
	private Color backgroundColorDark = new Color(153, 204, 237); 	
    private Color borderColorAlpha1 = new Color(86, 88, 72, 100); 
    private Color borderColorAlpha2 = new Color(86, 88, 72, 50); 
    private Color borderColor = new Color(86, 88, 72); 
    private Color borderHighlight = new Color(225, 224, 224); 	

	public CalculatorField() {
		this("0.0");
	}

	public CalculatorField(String string) {
		
		super(string);
		if (SystemUtil.isMacOs())
			this.setUI(new QuaquaTextFieldUI());

		// Typing does not edit the text directly; the text changes only through the methods below.
		this.setEditable(false);
		this.setColumns(15);
		this.setOpaque(false);
		// The display formatter and the input verifier come from two separate QuantityFormatter
		// instances that use the same settings.
		this.setFormatterFactory(new DefaultFormatterFactory(new QuantityFormatter(this, false, I18n.getSystemLocale())));
		this.setInputVerifier((new QuantityFormatter(this, false, I18n.getSystemLocale())).new fieldVerifier());
		this.setBorder(BorderFactory.createEmptyBorder(4, 2, 4, 2));
		// Numbers line up with the trailing edge: right in left-to-right locales, left otherwise.
		if (I18n.isLeftToRight())
			this.setHorizontalAlignment(SwingConstants.RIGHT);
		else
			this.setHorizontalAlignment(SwingConstants.LEFT);
		this.setFont(new Font("Sans Serif",  Font.PLAIN, 14));
	    if (!SystemUtil.isMacOs())
	        this.setForeground(ColorUtil.darker(backgroundColorDark, 60.0));
	    else
	    	this.setForeground(Color.black);
	}

	/**
	 *  Resets the field
	 */
	public void clearField() {
		
        // Writes the "0.0" marker that addDigit checks for. isClear does not treat this text as
        // clear.
        setText("0.0");
	}

	/**
	 * @return whether the field is empty
	 */
	public boolean isClear() {

		// Only empty or whitespace-only text counts as clear.
		return (getText().trim().length() == 0);		
	}

	/**
	 * @return the parsed number of the field, 0 when empty, null when unparseable
	 */
	public Double getNumber() {

		// Blank text returns 0.0. A ParseException leaves d null. Double results are returned as
		// they are, and Long or Integer results are widened to Double. A parsed Number of any
		// other type also leaves d null.
		Double d = null;
		String s = StringUtils.stripToEmpty(getText());
		if (!StringUtils.isValid(s))
			return 0.0;
		
		try {
	        Number n = ((Number)LocalizedDataFormatter.parseObject(s, 0));
            if (n instanceof Double) {
            	d = (Double)n;
            } else if (n instanceof Long) {
            	d = new Double(n.longValue()); 
            } else  if (n instanceof Integer) {
            	d = new Double(n.intValue());
            }
        } catch (ParseException e) {
        	;//just ignore
        }
		return d;
	}

	/**
	 * @param n Display the rounded representation
	 */
	public void setNumber(Double n) {
		
		// Rounds the value to 8 digits and formats it for the system locale through MathUtil.
		setText(MathUtil.roundDoubleDigits(n,8,I18n.getSystemLocale()));
	}

	/**
	 * @param i digit to append to the end of the string
	 */
	public void addDigit(int i) {
		
		// Example: with "0.0", addDigit(5) gives "5", and a following addDigit(3) gives "53".
		String s = getText();
		if (s.equals("0.0"))
			setText("" + i);
		else
			setText(s + i);
	}

	public void backspace() {
		
		// The early return on empty text keeps substring from getting an end index of -1.
		if (isClear())
			return;
		String sResult = getText();
		setText(sResult.substring(0, sResult.length() - 1));
	}

	public boolean hasDecimal() {
		
		// Looks for a literal '.' character, the same character addDecimal appends.
		return (getText().indexOf('.') != -1);
	}

	public void addDecimal() {
		
		// Appends the point without any check; hasDecimal can be used first to avoid adding a
		// second one.
		setText(getText() + ".");
	}

	/**
	 * Reverse sign
	 */
	public void invertSign() {
		
		// Toggles a leading minus sign: "-12" becomes "12" and "12" becomes "-12".
		String s = getText();
		if (s.startsWith("-"))
			setText(s.substring(1));
		else
			setText("-" + s);
	}

	 /**
	  * Paints the glass background and border.
	  */
	 public void paint(Graphics g) {
		 // The glass is painted first and super.paint draws the text on top. Because the field is
		 // not opaque, the default painting does not fill the background over the glass.
		 iTunesGlassPanel.paintGlass(g, this, backgroundColorLight, backgroundColorDark, 
				 borderColor, borderHighlight, borderColorAlpha1, borderColorAlpha2);
		 super.paint(g);
	 }

}
