/*
 * Formatter that accepts strings forming a valid SQL-92 identifier per StringUtils. An invalid one
 * switches the field to the error background but is still returned unchanged, unlike the base
 * formatter, which returns null.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.util.StringUtils;

import java.text.ParseException;

import javax.swing.JComponent;

public class SQL92StringFormatter extends StringFormatter {

    public SQL92StringFormatter(JComponent component) {
        super(component);
    }

    @Override
    public String valueToString(Object value) throws ParseException {
        String s = (String) value;
        if ((StringUtils.isValid(s)) && StringUtils.isSQL92IDString(s)) {
            restoreBackground(this.component);
            return (String) value;
        }
        setErrorBackground(this.component);
        return (String) value;
    }

    @Override
    public Object stringToValue(String value) throws ParseException {
        String s = value;
        // Input must also be non-blank after stripping; valueToString above skips that stripped
        // check.
        if ((StringUtils.isValid(s)) && StringUtils.isValid(StringUtils.stripToNull(s)) && StringUtils.isSQL92IDString(s)) {
            restoreBackground(this.component);
            return value;
        }
        setErrorBackground(this.component);
        return value;
    }

}
