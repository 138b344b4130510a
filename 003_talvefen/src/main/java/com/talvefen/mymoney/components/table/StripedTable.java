/*
 * A JIDE hierarchical table that stripes rows with colors from a TableRowHighlighter, both under
 * real rows, in prepareRenderer, and in the blank area below the last row, in paintEmptyRows. Both
 * paths check the shared striped flag, which the constructor sets to true. The preferred size adds
 * room for two more rows, so stripes still show below a short table. The constructor also installs
 * key bindings and ends editing when focus leaves the table. On Mac OS, when cell selection is off
 * and no cell is being edited, renderers get borders that draw the grid lines.
 */
package com.talvefen.mymoney.components.table;

import com.jidesoft.grid.HierarchicalTable;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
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
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class StripedTable extends HierarchicalTable {
	protected TableRowHighlighter tableRowHighlighter;
	/**
	 * Read by both paintComponent and prepareRenderer, so turning it off removes stripes from real
	 * and empty rows alike.
	 */
	boolean striped;

	public StripedTable(AbstractTableModel tableModel) {
		super(tableModel);
		this.striped = true;
		// The grid is off by default; getShowGrid below reports true only when both horizontal and
		// vertical lines are on.
		setShowGrid(false);
		tableRowHighlighter = TableRowHighlighter.getDefaultHighlighter();
		setupDefaultKeyStrokes();
		setOpaque(true);
		// Swing's JTable reads this client property and stops any active edit when keyboard focus
		// leaves the table.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

	}

	public boolean getScrollableTracksViewportHeight() {
		return TableUtil.setFillsViewportHeight(this);
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// For example, a rowHeight of 16 adds 34 pixels to the height, enough for two blank
		// striped rows.
		double twoEmptyRows = (this.rowHeight * 2) + 2;
		d.setSize(d.getWidth(), d.getHeight() + twoEmptyRows);
		return d;
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		UiUtil.setTextAntialiasing(g2);
		// Any exception from the inherited painting is swallowed, so the empty-row stripes below
		// are still drawn.
		try {
			super.paintComponent(g);
		} catch (Exception ex) {
			// painting errors of the table itself are ignored
		}
		if (isStriped()) {
			paintEmptyRows(g);
		}
	}

	/**
	 * Paints stripes into the empty rows of the table (in case table is striped
	 * and has very few rows).
	 * 
	 * @param g
	 */
	protected void paintEmptyRows(Graphics g) {
		int rowCount = getRowCount();
		Rectangle clip = g.getClipBounds();
		TableColumnModel columnModel = getColumnModel();
		int height = clip.y + clip.height;
		boolean ltr = I18n.isLeftToRight();
		// Only acts when the real rows end above the bottom of the clip. Example: rowHeight 20, 3
		// rows, clip from y 0 with height 100 gives 60 < 100, so rows 3 to 5 are painted.
		if (rowCount * this.rowHeight < height) {
			for (int i = rowCount; i <= height / this.rowHeight; i++) {
				int expandableRowHeight;
				// With the InlineCheckEditing property set, each blank stripe is pushed down by
				// one extra row height.
				if (Environment.getBooleanProperty("InlineCheckEditing"))
					expandableRowHeight = this.rowHeight;
				else
					expandableRowHeight = 0;
				int computedRowHeight = i * this.rowHeight + expandableRowHeight;
				g.setColor(colorForRow(i));
				g.fillRect(clip.x, computedRowHeight, clip.width, this.rowHeight);
				// No line at the top of the first empty row, where the last real row already ends.
				if (getShowHorizontalLines() && i != rowCount) {
					g.setColor(ColorUtil.UNFOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR);
					g.drawLine(clip.x, computedRowHeight, this.getWidth(), computedRowHeight);
				}
			}
			if (getShowVerticalLines()) {
				g.setColor(ColorUtil.UNFOCUSED_UNSELECTED_VERTICAL_LINE_COLOR);
				int x = 0;
				if (ltr) {
					// Left to right: column widths are summed so that x is each column's right
					// edge, and a line is drawn one pixel inside it from the end of the real rows
					// down to the clip bottom.
					for (int i = 0; i < columnModel.getColumnCount(); i++) {
						TableColumn column = columnModel.getColumn(i);
						x += column.getWidth();
						g.drawLine(x - 1, rowCount * this.rowHeight, x - 1, height);
						// After the second-to-last column, a second line is drawn two pixels to
						// the right.
						if (i == columnModel.getColumnCount() - 2)
						{
							g.drawLine(x + 1, rowCount * this.rowHeight, x + 1, height);
						}
					}
				} else {
					// Right to left: widths are summed from the last column index down to index 1,
					// measuring from the left edge.
					for (int i = columnModel.getColumnCount() - 1; i > 0; i--) {
						TableColumn column = columnModel.getColumn(i);
						x += column.getWidth();
						g.drawLine(x - 1, rowCount * this.rowHeight, x - 1, height);
						// Only the first column handled here, the last index, gets a second line
						// at x - 3.
						if (i == columnModel.getColumnCount() - 1)
						{
							g.drawLine(x - 3, rowCount * this.rowHeight, x - 3, height);
						}
					}

				}
			}
		}
	}

	/**
	 * Real rows and empty rows both take their color from here, so the stripes below the data
	 * continue the same pattern.
	 */
	protected Color colorForRow(int row) {
		return getTableRowHighlighter().getRowColor(row);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);

		// Checks focus on the table component itself, not on a single cell.
		boolean focused = StripedTable.this.hasFocus();
		boolean selected = isCellSelected(row, column);

		if (selected) {
			if (SystemUtil.isMacOs() && !focused) // setting background and foreground
													// color for unfocused table on
													// Mac OS X
			{
				c.setBackground(ColorUtil.UNFOCUSED_SELECTED_CELL_BACKGROUND_COLOR);
				c.setForeground(TableRowHighlighter.foregroundColor);
			} else {
				c.setBackground(TableRowHighlighter.selectedBackgroundColor);
				c.setForeground(TableRowHighlighter.selectedForegroundColor);
			}

		} else if (isStriped()) {
			c.setBackground(colorForRow(row));
		}

		if ((c instanceof JComponent)) {
			JComponent jc = (JComponent) c;
			// Borders are added only when whole rows are selected and no cell is being edited.
			if (!getCellSelectionEnabled() && !isEditing()) {

				if (SystemUtil.isMacOs()) {
					fixMacOsCellRendererBorder(jc, selected, focused);
				}
			}
		}

		return c;
	}

	/**
	 * Builds compound border for Mac Os X renderer cells to save integrity of
	 * the table grid
	 * 
	 * @param renderer
	 * @param selected
	 * @param focused
	 */
	private void fixMacOsCellRendererBorder(JComponent renderer, boolean selected, boolean focused) {
		// Every cell gets a one-pixel bottom edge, colored when selected and empty otherwise, so
		// cells keep the same insets either way. A colored right edge is added when vertical lines
		// are shown.
		Border border;

		if (selected) {
			border = BorderFactory.createMatteBorder(0, 0, 1, 0, focused ? ColorUtil.FOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR
					: ColorUtil.UNFOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR);
		} else {
			border = BorderFactory.createEmptyBorder(0, 0, 1, 0);
		}

		if (getShowVerticalLines()) {
			Color verticalLineColor;
			if (focused) {
				verticalLineColor = selected ? ColorUtil.FOCUSED_SELECTED_VERTICAL_LINE_COLOR : ColorUtil.FOCUSED_UNSELECTED_VERTICAL_LINE_COLOR;
			} else {
				verticalLineColor = selected ? ColorUtil.UNFOCUSED_SELECTED_VERTICAL_LINE_COLOR : ColorUtil.UNFOCUSED_UNSELECTED_VERTICAL_LINE_COLOR;
			}
			Border verticalBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, verticalLineColor);
			border = BorderFactory.createCompoundBorder(border, verticalBorder);
		}

		renderer.setBorder(border);
	}

	private void initToolTip(JComponent c, int row, int col) {
		String s = null;

		// A tooltip with the full value is set only when the rendered content is wider than its
		// cell; otherwise null clears any earlier tooltip.
		if (c.getPreferredSize().width > getCellRect(row, col, false).width) {
			s = getValueAt(row, col).toString();
		}

		c.setToolTipText(s);
	}

	public void setTableRowHighlighter(TableRowHighlighter highlighter) {
		this.tableRowHighlighter = highlighter;
	}

	public TableRowHighlighter getTableRowHighlighter() {
		return tableRowHighlighter;
	}

	public boolean getShowGrid() {
		return getShowHorizontalLines() && getShowVerticalLines();
	}

	public boolean isStriped() {
		return striped;
	}

	public void setStriped(boolean striped) {
		this.striped = striped;
	}

	@Override
	public JToolTip createToolTip() {
		// Tooltips for this table use MultilineToolTip instead of the default single-line tooltip.
		return new MultilineToolTip();
	}

	public void stopCellEditing() {
		int row = getEditingRow();
		int col = getEditingColumn();
		// Does nothing when no cell is being edited, because both indices are then -1.
		if (row != -1 && col != -1) {
			getCellEditor(row, col).stopCellEditing();
		}
	}

	public void setupDefaultKeyStrokes() {
		// Bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so the keys still work while an editor
		// inside the table has focus. Typed characters map to custom action names, while pressed
		// Tab, Shift+Tab and Escape map to row movement and cancel.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke('\u007f'), "_vk_delete");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke('\u001b'), "_vk_escape");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke('\n'), "_vk_enter");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke('\t'), "_vk_tab");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "selectNextRow");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "selectPreviousRow");
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
	}

}
