// Stand-in for the commercial JIDE grid's BooleanCheckBoxCellEditor: edits a boolean cell with a check box.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends AbstractJideCellEditor {
    private final JCheckBox checkBox = new JCheckBox();

    public BooleanCheckBoxCellEditor() {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Object getCellEditorValue() {
        return checkBox.isSelected();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        checkBox.setSelected(Boolean.TRUE.equals(value));
        checkBox.setBackground(table.getSelectionBackground());
        return checkBox;
    }
}
