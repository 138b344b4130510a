// Stand-in for the commercial JIDE grid's PropertyTable: a tree table of properties by category whose value column edits each property with the editor of its type.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.CellEditor;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertyTable extends TreeTable {
    private boolean paintMarginBackground = true;

    public PropertyTable() {
        super();
    }

    public PropertyTable(PropertyTableModel model) {
        super(model);
    }

    /** Whether category rows get a shaded background. */
    public void setPaintMarginBackground(boolean paintMarginBackground) {
        this.paintMarginBackground = paintMarginBackground;
        repaint();
    }

    public Property getPropertyAt(int row) {
        Row r = getRowAt(row);
        return r instanceof Property ? (Property) r : null;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        Property p = getPropertyAt(row);
        if (p != null && convertColumnIndexToModel(column) == 1) {
            CellEditor editor = CellEditorManager.getEditor(p.getType());
            if (editor instanceof TableCellEditor) {
                return (TableCellEditor) editor;
            }
        }
        return super.getCellEditor(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        Property p = getPropertyAt(row);
        if (p != null && convertColumnIndexToModel(column) == 1) {
            TableCellRenderer renderer = CellRendererManager.getRenderer(p.getType());
            if (renderer != null) {
                return renderer;
            }
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (getPropertyAt(row) == null && getRowAt(row) != null) {
            c.setFont(c.getFont().deriveFont(Font.BOLD));
            if (paintMarginBackground && !isRowSelected(row)) {
                Color shade = UIManager.getColor("Panel.background");
                c.setBackground(shade != null ? shade : Color.lightGray);
            }
        }
        return c;
    }
}
