// Stand-in for the commercial JIDE grid's PropertyTableModel: properties under one row per category, with name and value columns.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyTableModel extends TreeTableModel {

    /** The row grouping the properties of one category. */
    static class CategoryRow extends AbstractExpandableRow {
        private final String category;

        CategoryRow(String category) {
            this.category = category;
        }

        public Object getValueAt(int column) {
            return column == 0 ? category : null;
        }
    }

    /**
     * This stub always groups the properties by category, while JIDE's PropertyTableModel can also
     * show them as a sorted or unsorted flat list through its order setting.
     */
    public PropertyTableModel(List properties) {
        super(group(properties));
    }

    private static List<Row> group(List properties) {
        List<Row> top = new ArrayList<Row>();
        Map<String, CategoryRow> categories = new LinkedHashMap<String, CategoryRow>();
        for (Object o : properties == null ? new ArrayList() : properties) {
            Property p = (Property) o;
            if (p.getCategory() == null) {
                top.add(p);
                continue;
            }
            CategoryRow row = categories.get(p.getCategory());
            if (row == null) {
                row = new CategoryRow(p.getCategory());
                row.setChildren(new ArrayList<Row>());
                categories.put(p.getCategory(), row);
                top.add(row);
            }
            row.getChildren().add(p);
            p.setParent(row);
        }
        return top;
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Name" : "Value";
    }

    public Property getPropertyAt(int row) {
        return getRowAt(row) instanceof Property ? (Property) getRowAt(row) : null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 1 && getPropertyAt(row) != null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Property p = getPropertyAt(row);
        if (column == 1 && p != null) {
            p.setValue(value);
            fireTableCellUpdated(row, column);
        }
    }
}
