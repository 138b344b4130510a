package com.talvefen.mymoney.components.util.translation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a ResourceKey cell: keys missing from the language file in red, keys with a translation
 * kept in the temporary file in blue.
 */
public class MissingResourceCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected cells keep the selection colors set by the call above.
        if (!isSelected) {
            // Reset on every call because one renderer draws all cells; otherwise a red or blue
            // color would carry over to the next cell.
            Color foreground = table.getForeground();
            if (value instanceof ResourceKey) {
                ResourceKey rk = (ResourceKey) value;
                // A missing key shows red even if it is also temp edited.
                if (rk.isMissing()) {
                    foreground = Color.red;
                } else if (rk.isTempEdited()) {
                    foreground = Color.blue;
                }
            }
            setForeground(foreground);
        }
        return this;
    }
}
