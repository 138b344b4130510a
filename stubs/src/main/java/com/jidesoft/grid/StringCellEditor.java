// Stand-in for the commercial JIDE grid's StringCellEditor: edits a cell's text in a text field.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

public class StringCellEditor extends AbstractJideCellEditor {
    private JTextField textField;

    public StringCellEditor() {
        setClickCountToStart(2);
    }

    /** Makes the text field; called once, when it is first needed. */
    protected JTextField createTextField() {
        return new JTextField();
    }

    public JTextField getTextField() {
        if (textField == null) {
            textField = createTextField();
            textField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
        }
        return textField;
    }

    public Object getCellEditorValue() {
        return getTextField().getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField field = getTextField();
        if (field instanceof JFormattedTextField) {
            ((JFormattedTextField) field).setValue(value);
        } else {
            field.setText(value == null ? "" : value.toString());
        }
        return field;
    }
}
