// Stand-in for the commercial JIDE grid's DoubleCellEditor: edits a number cell in a text field and gives back a Double.
package com.jidesoft.grid;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

public class DoubleCellEditor extends StringCellEditor {

    /** The typed number as a Double, or null when the text is not a number. */
    @Override
    public Object getCellEditorValue() {
        if (getTextField() instanceof JFormattedTextField) {
            Object value = ((JFormattedTextField) getTextField()).getValue();
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
        }
        String text = getTextField().getText().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            return NumberFormat.getInstance().parse(text).doubleValue();
        } catch (ParseException e) {
            return null;
        }
    }
}
