package com.talvefen.mymoney.components.util.translation;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a completion percentage (an Integer from 0 to 100) as a progress bar with its value.
 */
public class ProgressBarCellRenderer extends JProgressBar implements TableCellRenderer {

    public ProgressBarCellRenderer() {
        super(0, 100);
        // Paints the value as text on the bar.
        setStringPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Anything not a Number, including null, shows 0; the bar's model holds values to 0..100.
        setValue(value instanceof Number ? ((Number) value).intValue() : 0);
        return this;
    }
}
