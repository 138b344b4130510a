/*
 * Accepts a text value only if it is valid, printable and 4 to 32 characters long, and marks the
 * component's background to show the result. Both directions apply the same test, and a rejected
 * value gives null instead of throwing.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.util.StringUtils;

import java.text.ParseException;

import javax.swing.JComponent;

/**
 * This formatter is used for OFX login values, which must be printable
 * and between 4 and 32 chars long.
 */
public class OfxLoginNameStringFormatter extends StringFormatter {

    public OfxLoginNameStringFormatter(JComponent component) {
        super(component);
    }

    /*
     * @see javax.swing.text.DefaultFormatter#valueToString(java.lang.Object)
     */
    public String valueToString(Object value) throws ParseException {
        String s = (String) value;
        // A 3-character or 33-character string fails here, as does one with non-printable
        // characters.
        if (!StringUtils.isValid(s) || !StringUtils.isPrintable(s) || s.length() < 4 || s.length() > 32) {
            setErrorBackground(component);
            // A rejected value returns null instead of throwing a ParseException.
            return null;
        }
        restoreBackground(component);
        return s;
    }

    /*
     * @see javax.swing.text.DefaultFormatter#stringToValue(java.lang.String)
     */
    public Object stringToValue(String value) throws ParseException {
        String s = value;
        if (!StringUtils.isValid(s) || !StringUtils.isPrintable(s) || s.length() < 4 || s.length() > 32) {
            setErrorBackground(component);
            return null;
        }
        restoreBackground(component);
        return s;
    }

}
