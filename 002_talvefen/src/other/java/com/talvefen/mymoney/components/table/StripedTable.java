package com.talvefen.mymoney.components.table;

import com.jidesoft.grid.HierarchicalTable;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.renderer.TableRowHighlighter;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <p>A hierarchical table whose rows are painted with alternating stripe
 * colors. Extra empty striped rows are painted below the last data row.</p>
 *
 * @see com.talvefen.mymoney.ui.renderer.TableRowHighlighter
 * @see javax.swing.JTable
 *
 */
public class StripedTable extends HierarchicalTable {

    /**
     * Defines the row highlighting scheme (colors, etc.)
     */
    protected TableRowHighlighter tableRowHighlighter;
    /**
     * Indicates if the rows have alternating stripes or not, default is
     * <code>true</code>
     */
    protected boolean striped = true;
    /**
     * Indicates the number of extra empty rows added to the bottom of the table,
     * default is 6
     */
    protected int extraEmptyRows = 6;
    private TableRolloverController<StripedTable> linkController;
    private RolloverProducer rolloverButtonController;

    /**
     * Rollover is switched off here, so no rollover listeners are installed until
     * setRolloverEnabled(true) is called.
     */
    public StripedTable(AbstractTableModel model) {
        super(model);
        setShowGrid(false);
        tableRowHighlighter = TableRowHighlighter.getDefaultHighlighter();
        setupDefaultKeyStrokes();
        setRolloverEnabled(false);
        setOpaque(true);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // A hierarchical column of -1 means no column is set as the hierarchical column.
        setHierarchicalColumn(-1);
        // Zero spacing makes the stripes and the renderer borders meet with no gaps.
        setIntercellSpacing(new Dimension(0, 0));
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // The return value of the helper decides whether the table is stretched to the viewport's
        // height.
        return TableUtil.setFillsViewportHeight(this);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension prefSize = super.getPreferredSize();
        // Reserves room for the extra empty rows plus 2 pixels. With rowHeight 20 and the default
        // 6 extra rows, the preferred height grows by 20 * 6 + 2 = 122 pixels.
        double extraHeight = rowHeight * getExtraEmptyRows() + 2;
        prefSize.setSize(prefSize.getWidth(), prefSize.getHeight() + extraHeight);
        return prefSize;
    }

    @Override
    public void paintComponent(Graphics g1) {
        Graphics2D g = (Graphics2D) g1;
        UiUtil.setTextAntialiasing(g);
        try {
            // Any exception thrown while painting the real rows is swallowed, so the empty striped
            // rows below are still painted.
            super.paintComponent(g1);
        } catch (Exception ignored) {
        }
        if (isStriped()) {
            paintEmptyRows(g1);
        }
    }

    protected void paintEmptyRows(Graphics g) {

        int rowCount = getRowCount();
        Rectangle clip = g.getClipBounds();
        TableColumnModel colModel = getColumnModel();
        int width = 0;

        int height = clip.y + clip.height;

        boolean ltr = I18n.isLeftToRight();

        // Empty rows are only painted when the data rows end above the bottom of the clip. With 3
        // rows of height 20 and a clip ending at y = 130, rows 3 to 6 are filled (130 / 20 = 6),
        // so the last partial band is covered too.
        if ((rowCount * rowHeight) < height) {
            for (int i = rowCount; i <= height / rowHeight; ++i) {
                int y = (i * rowHeight);
                g.setColor(colorForRow(i));
                g.fillRect(clip.x, y, clip.width, rowHeight);

                // No line is drawn at the top of the first empty row, where it meets the last data
                // row.
                if (getShowHorizontalLines() != false && i != rowCount) {
                    g.setColor(getTableRowHighlighter().getUnfocusedSelectedCellBorderColor());
                    // The line runs from the clip's left edge to the full table width, not just to
                    // the clip's right edge.
                    g.drawLine(clip.x, y, getWidth(), y);
                }
            }
            if (getShowVerticalLines()) {
                g.setColor(getTableRowHighlighter().getUnfocusedUnSelectedCellBorderColor());
                if (ltr) {
                    for (int c = 0; c < colModel.getColumnCount(); c++) {
                        TableColumn tCol = colModel.getColumn(c);
                        width += tCol.getWidth();
                        // Each column's divider is drawn one pixel inside its right edge, from the
                        // end of the data rows down to the bottom of the clip.
                        g.drawLine(width - 1, rowCount * rowHeight, width - 1, height);
                        if (c == colModel.getColumnCount() - 2) {
                            // The next-to-last column in left-to-right order gets a second line
                            // two pixels to the right of its divider.
                            g.drawLine(width + 1, rowCount * rowHeight, width + 1, height);
                        }
                    }
                } else {
                    // In right-to-left order the loop stops before column 0, so that column's
                    // width is never added and it gets no line.
                    for (int c = colModel.getColumnCount() - 1; c > 0; c--) {
                        TableColumn tCol = colModel.getColumn(c);
                        width += tCol.getWidth();
                        g.drawLine(width - 1, rowCount * rowHeight, width - 1, height);
                        if (c == colModel.getColumnCount() - 1) {
                            // The first column visited, the last in the model, gets a second line
                            // two pixels left of its divider.
                            g.drawLine(width - 3, rowCount * rowHeight, width - 3, height);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the background color for a table row, as defined by the
     * current row highlighter.
     *
     * @param rowIndex
     *            index of a row.
     * @return background color.
     */
    protected Color colorForRow(int rowIndex) {
        return getTableRowHighlighter().getRowColor(rowIndex);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // Selection colors take priority over stripes. When not striped and not selected, the
        // background the renderer chose is kept.
        Component c = super.prepareRenderer(renderer, row, column);

        boolean focused = hasFocus();
        boolean selected = isCellSelected(row, column);

        if (selected) {
            // Both branches set the same selection colors, so on macOS focus makes no difference
            // here.
            if (SystemUtil.isMacOs() && !focused) {
                c.setBackground(TableRowHighlighter.selectedBackgroundColor);
                c.setForeground(TableRowHighlighter.selectedForegroundColor);
            } else {
                c.setBackground(TableRowHighlighter.selectedBackgroundColor);
                c.setForeground(TableRowHighlighter.selectedForegroundColor);
            }

        } else if (isStriped()) {
            c.setBackground(colorForRow(row));
        }

        if (c instanceof JComponent) {
            JComponent jc = (JComponent) c;

            // fix OS X's default cell renderer
            if (!getCellSelectionEnabled() && SystemUtil.isMacOs()) {
                fixMacOsCellRendererBorder(jc, selected, focused);
            }

            // Every component renderer gets the table font, whatever font the renderer set.
            jc.setFont(SystemFont.TABLE_REGULAR.getFont());
        }
        return c;

    }

    /**
     * Builds a 1-pixel bottom border, plus a 1-pixel right border when vertical lines are shown.
     * Its colors depend on selection and focus. Unselected cells get an empty bottom inset, so all
     * cells keep the same height.
     */
    private void fixMacOsCellRendererBorder(JComponent renderer, boolean selected, boolean focused) {
        Border border;
        if (selected) {
            Color color = focused ? ColorUtil.FOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR : ColorUtil.UNFOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR;
            border = BorderFactory.createMatteBorder(0, 0, 1, 0, color);
        } else {
            border = BorderFactory.createEmptyBorder(0, 0, 1, 0);
        }
        if (getShowVerticalLines()) {
            Color color;
            if (focused) {
                color = selected ? ColorUtil.FOCUSED_SELECTED_VERTICAL_LINE_COLOR : ColorUtil.FOCUSED_UNSELECTED_VERTICAL_LINE_COLOR;
            } else {
                color = selected ? ColorUtil.UNFOCUSED_SELECTED_VERTICAL_LINE_COLOR
                        : ColorUtil.UNFOCUSED_UNSELECTED_VERTICAL_LINE_COLOR;
            }
            Border vlineBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, color);
            border = BorderFactory.createCompoundBorder(border, vlineBorder);
        }
        renderer.setBorder(border);

    }

    private void initToolTip(JComponent c, int row, int column) {
        String tooltip = null;
        // A tooltip is set only when the content is wider than the cell. It is otherwise cleared
        // with null. A null cell value here would throw.
        if (c.getPreferredSize().width > getCellRect(row, column, false).width) {
            tooltip = getValueAt(row, column).toString();
        }
        c.setToolTipText(tooltip);
    }

    /**
     * Sets the current table's row highlighter.
     *
     * @param tableRowHighlighter the row highlighter to install.
     */
    public void setTableRowHighlighter(TableRowHighlighter tableRowHighlighter) {
        this.tableRowHighlighter = tableRowHighlighter;
    }

    /**
     * Gets the current row highlighting scheme for the table
     *
     * @return current row highlighting scheme.
     */
    public TableRowHighlighter getTableRowHighlighter() {
        return tableRowHighlighter;
    }

    /**
     * Reports true only when both horizontal and vertical lines are shown.
     */
    public boolean getShowGrid() {
        return getShowHorizontalLines() && getShowVerticalLines();
    }

    /**
     * Returns true if the table rows use alternative colors of banding
     * highlighting.
     *
     * @return true if the table rows use alternative banding highlighting.
     */
    public boolean isStriped() {
        return striped;
    }

    /**
     * <p>
     * If striped param is true then the table rows will paint with alernative
     * colors banding for hightlighting</p>
     *
     * @param striped whether rows are painted with alternating colors
     */
    public void setStriped(boolean striped) {
        this.striped = striped;
    }

    @Override
    public JToolTip createToolTip() {
        MultilineToolTip tip = new MultilineToolTip();
        return tip;
    }

    /**
     * <p>Stops the cell editor and commits the edit to the underlying TableModel.</p>
     */
    public void stopCellEditing() {
        int row = this.getEditingRow();
        int col = this.getEditingColumn();
        // Does nothing when no cell is being edited.
        if ((row != -1) && (col != -1)) {
            this.getCellEditor(row, col).stopCellEditing();
        }
    }

    public void setupDefaultKeyStrokes() {
        // Both the typed characters and the key codes are bound. The character strokes go to
        // "_vk_*" action names, and the key codes go to the standard table actions.
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke('\u007F'), "_vk_delete");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke('\u001B'), "_vk_escape");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke('\n'), "_vk_enter");

        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke('\t'), "_vk_tab");
        // Tab and Shift+Tab move between rows instead of cells.
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "selectNextRow");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "selectPreviousRow");
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    }

    /**
     * Returns true if rollover highlighting effect is enabled, false otherwise.
     *
     * @return true if rollover highlighting effect is enabled, false otherwise.
     */
    public boolean isRolloverEnabled() {
        // Rollover counts as enabled exactly when a producer is installed.
        return rolloverButtonController != null;
    }

    // Creates a RolloverProducer that tracks the cell under the mouse
    protected RolloverProducer createRolloverProducer() {
        return new RolloverProducer() {

            @Override
            protected void updateRolloverPoint(JComponent comp,
                    Point mousePt) {
                JTable table = (JTable) comp;
                int col = table.columnAtPoint(mousePt);
                int row = table.rowAtPoint(mousePt);
                // Off-table points collapse to (-1, -1), so one coordinate is never valid while
                // the other is not.
                if ((col < 0) || (row < 0)) {
                    row = -1;
                    col = -1;
                }
                rollover.x = col;
                rollover.y = row;
            }
        };
    }

    /**
     *  Enables or disables tracking of the cell under the mouse.
     */
    public void setRolloverEnabled(boolean b) {
        boolean old = isRolloverEnabled();
        // Setting the same value again would add listeners twice or remove them twice, so it
        // returns early.
        if (b == old) {
            return;
        }
        if (b) {
            rolloverButtonController = createRolloverProducer();
            addMouseListener(rolloverButtonController);
            addMouseMotionListener(rolloverButtonController);
            getLinkController().install(this);
        } else {
            removeMouseListener(rolloverButtonController);
            removeMouseMotionListener(rolloverButtonController);
            rolloverButtonController = null;
            getLinkController().release();
        }
        // The event is fired only after the state has really changed.
        firePropertyChange("rolloverEnabled", old, isRolloverEnabled());
    }

    /**
     * Returns the rollover controller, creating it on first use.
     *
     * @return the rollover controller
     */
    protected TableRolloverController<StripedTable> getLinkController() {
        // Created lazily so subclasses can override createLinkController.
        if (linkController == null) {
            linkController = createLinkController();
        }
        return linkController;
    }

    protected TableRolloverController<StripedTable> createLinkController() {
        return new TableRolloverController<StripedTable>();
    }

    /**
     * @return the extraEmptyRows
     */
    public int getExtraEmptyRows() {
        return extraEmptyRows;
    }

    /**
     * @param extraEmptyRows the extraEmptyRows to set
     */
    public void setExtraEmptyRows(int extraEmptyRows) {
        this.extraEmptyRows = extraEmptyRows;
    }
}
