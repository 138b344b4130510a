// Stand-in for the commercial JIDE grid's TableUtils: sizes columns to their content and saves or restores the sort of a SortableTable as text.
package com.jidesoft.grid;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableUtils {

    /**
     * Sets each column's preferred width to its widest rendered cell, within the column's minimum and maximum.
     * With includeHeader the header text counts too.
     */
    public static void autoResizeAllColumns(JTable table, boolean includeHeader) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            TableColumn tc = table.getColumnModel().getColumn(column);
            int width = 0;
            if (includeHeader && table.getTableHeader() != null) {
                TableCellRenderer r = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
                Component c = r.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
                width = c.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                width = Math.max(width, c.getPreferredSize().width);
            }
            width += table.getIntercellSpacing().width + 4;
            tc.setPreferredWidth(Math.max(tc.getMinWidth(), Math.min(tc.getMaxWidth(), width)));
        }
    }

    /**
     * The sort of the table as text: one entry a model column, separated by ':', 0 for an unsorted column,
     * else its rank among the sorted columns (1 for the primary one), negative when descending.
     */
    public static String getSortableTablePreference(SortableTable table) {
        SortableTableModel model = table.getSortableTableModel();
        if (model == null) {
            return "0";
        }
        int[] entries = new int[model.getColumnCount()];
        List items = model.getSortingColumns();
        for (int rank = 0; rank < items.size(); rank++) {
            ISortableTableModel.SortItem item = (ISortableTableModel.SortItem) items.get(rank);
            if (item.column < entries.length) {
                entries[item.column] = item.isAscending() ? rank + 1 : -(rank + 1);
            }
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < entries.length; i++) {
            text.append(i == 0 ? "" : ":").append(entries[i]);
        }
        return text.length() == 0 ? "0" : text.toString();
    }

    /** Sorts the table as the text of getSortableTablePreference says; false when the text is not such a text. */
    public static boolean setSortableTablePreference(SortableTable table, String preference) {
        SortableTableModel model = table.getSortableTableModel();
        if (model == null || preference == null) {
            return false;
        }
        String[] parts = preference.split(":");
        int[] columnOfRank = new int[parts.length + 1];
        boolean[] ascending = new boolean[parts.length + 1];
        java.util.Arrays.fill(columnOfRank, -1);
        try {
            for (int column = 0; column < parts.length; column++) {
                int entry = Integer.parseInt(parts[column].trim());
                int rank = Math.abs(entry);
                if (rank > 0 && rank <= parts.length) {
                    columnOfRank[rank] = column;
                    ascending[rank] = entry > 0;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        model.reset();
        for (int rank = 1; rank < columnOfRank.length; rank++) {
            if (columnOfRank[rank] >= 0 && columnOfRank[rank] < model.getColumnCount()) {
                model.sortColumn(columnOfRank[rank], false, ascending[rank]);
            }
        }
        if (table.getTableHeader() != null) {
            table.getTableHeader().repaint();
        }
        return true;
    }
}
