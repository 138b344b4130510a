// Stand-in for the commercial JIDE grid's SortableTableHeader: a table header that sorts its SortableTable on a click and shows the sort direction.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SortableTableHeader extends JTableHeader {

    public SortableTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e) || getResizingColumn() != null
                        || !(getTable() instanceof SortableTable)) {
                    return;
                }
                int column = columnAtPoint(e.getPoint());
                if (column >= 0) {
                    ((SortableTable) getTable()).toggleSortOrder(column, e.isControlDown() || e.isMetaDown());
                }
            }
        });
    }

    @Override
    protected TableCellRenderer createDefaultRenderer() {
        final TableCellRenderer base = super.createDefaultRenderer();
        return new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                Component c = base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (c instanceof JLabel) {
                    ((JLabel) c).setIcon(sortIcon(table, column));
                    ((JLabel) c).setHorizontalTextPosition(JLabel.LEADING);
                }
                return c;
            }
        };
    }

    private Icon sortIcon(JTable table, int column) {
        if (!(table instanceof SortableTable)) {
            return null;
        }
        final SortableTable sortable = (SortableTable) table;
        SortableTableModel model = sortable.getSortableTableModel();
        if (model == null) {
            return null;
        }
        int modelColumn = table.convertColumnIndexToModel(column);
        final List items = model.getSortingColumns();
        for (int i = 0; i < items.size(); i++) {
            final ISortableTableModel.SortItem item = (ISortableTableModel.SortItem) items.get(i);
            if (item.column == modelColumn) {
                final String rank = items.size() > 1 ? String.valueOf(i + 1) : null;
                return new Icon() {
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        int mid = y + getIconHeight() / 2;
                        int[] xs = {x, x + 8, x + 4};
                        int[] ys = item.isAscending() ? new int[]{mid + 2, mid + 2, mid - 2} : new int[]{mid - 2, mid - 2, mid + 2};
                        g.setColor(sortable.getSortArrowForeground() != null ? sortable.getSortArrowForeground() : c.getForeground());
                        g.fillPolygon(xs, ys, 3);
                        if (rank != null) {
                            g.setColor(sortable.getSortOrderForeground() != null ? sortable.getSortOrderForeground() : c.getForeground());
                            g.setFont(c.getFont().deriveFont(c.getFont().getSize2D() * 0.8f));
                            g.drawString(rank, x + 10, mid + g.getFontMetrics().getAscent() / 2);
                        }
                    }

                    public int getIconWidth() {
                        return rank == null ? 9 : 18;
                    }

                    public int getIconHeight() {
                        return 10;
                    }
                };
            }
        }
        return null;
    }
}
