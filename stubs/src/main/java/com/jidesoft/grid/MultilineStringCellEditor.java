// Stand-in for the commercial JIDE grid's MultilineStringCellEditor: edits a cell's text in a combo box whose popup is a text area.
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class MultilineStringCellEditor extends AbstractJideCellEditor {
    private final AbstractComboBox comboBox = new AbstractComboBox() {
        @Override
        public PopupPanel createPopupComponent() {
            final PopupPanel panel = new PopupPanel();
            final JTextArea area = new JTextArea(getSelectedItem() == null ? "" : getSelectedItem().toString(), 5, 30);
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            JButton ok = new JButton("OK");
            ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    panel.setSelectedObject(area.getText());
                }
            });
            panel.add(new JScrollPane(area), BorderLayout.CENTER);
            panel.add(ok, BorderLayout.SOUTH);
            return panel;
        }
    };

    private boolean loading;

    public MultilineStringCellEditor() {
        setClickCountToStart(2);
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!loading && !comboBox.isPopupVisible()) {
                    stopCellEditing();
                }
            }
        });
    }

    public AbstractComboBox getComboBox() {
        return comboBox;
    }

    public Object getCellEditorValue() {
        Object item = comboBox.getEditor().getItem();
        return item == null ? "" : item.toString();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        loading = true;
        try {
            comboBox.setSelectedItem(value == null ? null : value.toString());
        } finally {
            loading = false;
        }
        return comboBox;
    }
}
