/*
 * Keeps a two-dimensional grid of cell rows and grid lines, indexed by dimension 0 and 1, and maps
 * between cell coordinates, pixel positions and sequential cell numbers. primaryDimension decides
 * how the dimensions map to screen axes: when it is 1, dimension 0 supplies the rows (y) and
 * dimension 1 the columns (x), otherwise the reverse. Subclasses fill the per-dimension arrays
 * through setCellRows and setGridLines, and layout() then gives the grid its minimum size if it
 * has none and runs the primary and secondary GridDimensionLayout in that order. Layout setter
 * changes, and any property event the grid receives, are passed on to listeners through one
 * ListenerSet.
 */
package com.solterio.calendar.grid;

import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class AbstractGrid implements Grid, PropertyChangeListener
{
	/**
	 * Counts below 1 become 1, so each dimension has at least one cell and the division in getCell
	 * never divides by zero.
	 */
	protected AbstractGrid(int primaryDimension, int dim0Count, int dim1Count, GridLineSpecification gridLineSpecification)
	{
		this.primaryDimension = primaryDimension;
		this.dim0Count = dim0Count > 0 ? dim0Count : 1;
		this.dim1Count = dim1Count > 0 ? dim1Count : 1;
		this.gridLineSpecification = gridLineSpecification;

		// Row and column counts swap with the primary dimension, e.g. primaryDimension 1 with
		// counts 7 and 24 gives 7 rows and 24 columns, while primaryDimension 0 gives 24 rows and
		// 7 columns.
		this.rowCount = primaryDimension == 1 ?  this.dim0Count : this.dim1Count;
		this.columnCount = primaryDimension == 1 ? this.dim1Count : this.dim0Count;
	}

	public GridDimensionLayout getSecondaryDimensionLayout()
	{
		return this.secondaryDimensionLayout;
	}

	public void setSecondaryDimensionLayout(GridDimensionLayout gridDimensionLayout)
	{
		// Only a new reference goes further, and firePropertyChangeEvent also drops the event when
		// old and new values are equal.
		if (gridDimensionLayout != secondaryDimensionLayout) {
			GridDimensionLayout tmp = this.secondaryDimensionLayout;
			this.secondaryDimensionLayout = gridDimensionLayout;
			firePropertyChangeEvent("secondaryDimensionLayout", tmp, gridDimensionLayout);
		}
	}

	public GridDimensionLayout getPrimaryDimensionLayout()
	{
		return this.primaryDimensionLayout;
	}

	public void setPrimaryDimensionLayout(GridDimensionLayout gridDimensionLayout)
	{
		if (gridDimensionLayout != primaryDimensionLayout) {
			GridDimensionLayout tmp = this.primaryDimensionLayout;
			this.primaryDimensionLayout = gridDimensionLayout;
			firePropertyChangeEvent("primaryDimensionLayout", tmp, gridDimensionLayout);
		}
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public int getCellCount(int dimIx)
	{
		return dimIx == 0 ? dim0Count : dim1Count;
	}

	public Dimension getSize()
	{
		return new Dimension(width, height);
	}

	public int getSize(int dimIx)
	{
		// Orientation 1 is vertical, so that dimension's extent is the height; any other
		// orientation uses the width.
		return getOrientationForDimIx(dimIx) == 1 ? height : width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	/** Sets the size of the grid in pixels, clamped to the minimum and maximum sizes.
	 */
	public void setSize(Dimension size)
	{
		// The layouts must be set before the size changes, because clamping asks them for minimum
		// and maximum sizes. No property event is fired for a size change.
		if (size.width == this.width && size.height == this.height)
			return;

		this.width = Math.min(getMaximumWidth(), Math.max(getMinimumWidth(), size.width));
		this.height = Math.min(getMaximumHeight(), Math.max(getMinimumHeight(), size.height));
	}

	public int getMinimumWidth()
	{
		// With primaryDimension 0 the primary layout governs the horizontal axis, so it supplies
		// the width limits; otherwise the secondary one does.
		return (primaryDimension == 0 ? primaryDimensionLayout : secondaryDimensionLayout).getMinimumSize(this);
	}

	public int getMaximumWidth()
	{
		Integer maximumWidth = (primaryDimension == 0 ? primaryDimensionLayout : secondaryDimensionLayout).getMaximumSize(this);
		// A null maximum from the layout means no limit, and a large fixed value is used so the
		// clamp in setSize still works.
		return maximumWidth != null ? maximumWidth.intValue() : 1073741813;
	}

	public int getMinimumHeight()
	{
		return (primaryDimension == 0 ? secondaryDimensionLayout : primaryDimensionLayout).getMinimumSize(this);
	}

	public int getMaximumHeight()
	{
		Integer maximumHeight = (primaryDimension == 0 ? secondaryDimensionLayout : primaryDimensionLayout).getMaximumSize(this);
		return maximumHeight != null ? maximumHeight.intValue() : 1073741813;
	}

	public Integer getAbsolutePreferredWidth()
	{
		return (primaryDimension == 0 ? primaryDimensionLayout : secondaryDimensionLayout).getPreferredSize(this);
	}

	public Integer getAbsolutePreferredHeight()
	{
		return (primaryDimension == 0 ? secondaryDimensionLayout : primaryDimensionLayout).getPreferredSize(this);
	}

	public int getX(float x)
	{
		return getRelPos(getColumnDimIx(), x);
	}

	public int getY(float y)
	{
		return getRelPos(getRowDimIx(), y);
	}

	/** Returns a pixel position given a relative position measured in cells.
	 *
	 * @param dimensionIx The dimension index 0 or 1.
	 * @param relPos The relative position, where the integer part is the cell and the fraction is how far into that cell.
	 */
	protected int getRelPos(int dimensionIx, float relPos)
	{
		// relPos is scaled by the cell count, so 0..1 spans the whole dimension. Example with 4
		// cells: relPos 0.6 gives cell 2 and partRow 4*(0.6-0.5)=0.4, so the result is 40% of the
		// way from that cell's leading line. relPos 1.0 gives 4, which is bounded to cell 3 with
		// partRow 1, the far end of the last cell.
		int cellCount = dimensionIx == 0 ? dim0Count : dim1Count;

		int rowOrCol = MigUtil.toBounds((int)(relPos * cellCount), 0, cellCount - 1);
		float partRow = cellCount * (relPos - ((float)rowOrCol / cellCount));

		// The start line of the row
		GridLine[] lines = gridLines[dimensionIx];

		GridLine gl = lines[rowOrCol];
		// The line array must hold one more entry than there are cells, because the line after the
		// cell is read. Half of the two bounding lines' combined size is added to the cell size,
		// and the +0.5f rounds the product.
		int linesLength = gl.getSize() + lines[rowOrCol + 1].getSize();

		GridRow row = cellRows[dimensionIx][rowOrCol];

		return gl.getMiddleLo() + (int) (partRow * (row.getSize() + (linesLength >> 1) + 0.5f));
	}

	public int toPos(int orientation, Point position)
	{
		// The index goes through getOrientationForDimIx first, so a vertical dimension reads y and
		// any other reads x.
		return getOrientationForDimIx(orientation) == 1 ? position.y : position.x;
	}

	public Integer getColumnForX(int x, boolean returnOnlyOnRows)
	{
		return getRowIndexForPos(getColumnDimIx(), x, returnOnlyOnRows);
	}

	public Integer getRowForY(int y, boolean returnOnlyOnRows)
	{
		return getRowIndexForPos(getRowDimIx(), y, returnOnlyOnRows);
	}

	/** Returns an array with all the columns. This array should not be modified.
	 */
	public GridRow[] getColumns()
	{
		return cellRows[getColumnDimIx()];
	}

	/** Returns an array with all the rows. This array should not be modified.
	 */
	public GridRow[] getRows()
	{
		return cellRows[getRowDimIx()];
	}

	public GridRow[] getGridRows(int dimensionIx)
	{
		return cellRows[dimensionIx];
	}

	/** Returns an array with all the columns lines. This array should not be modified.
	 */
	public GridLine[] getColumnGridLines()
	{
		return gridLines[getColumnDimIx()];
	}

	/** Returns an array with all the rows lines. This array should not be modified.
	 */
	public GridLine[] getRowGridLines()
	{
		return gridLines[getRowDimIx()];
	}

	/**
	 * The grid stops listening to the rows it is about to drop before taking the new array, so it
	 * gets no events from rows it no longer holds. Passing null just clears the dimension.
	 */
	protected void setCellRows(int dimensionIx, GridRow[] cellRows)
	{
		if (this.cellRows[dimensionIx] != null)
			GridUtil.registerRowListeners(this, this.cellRows[dimensionIx], false);

		this.cellRows[dimensionIx] = cellRows;

		if (cellRows != null)
			GridUtil.registerRowListeners(this, this.cellRows[dimensionIx], true);
	}

	public GridLine[] getGridLines(int dimensionIx)
	{
		return gridLines[dimensionIx];
	}

	public void setGridLines(int dimensionIx, GridLine[] gridLines)
	{
		this.gridLines[dimensionIx] = gridLines;
	}

	/** Returns the grid line specification.
	 */
	public GridLineSpecification getGridLineSpecification()
	{
		return gridLineSpecification;
	}

	public final int getColumnDimIx()
	{
		// Columns are dimension 1 when primaryDimension is 1 and dimension 0 otherwise.
		// getRowDimIx always returns the other index.
		return this.primaryDimension == 1 ? 1 : 0;
	}

	public final int getRowDimIx()
	{
		return this.primaryDimension == 1 ? 0 : 1;
	}

	protected final int getOrientationForDimIx(int dimIx)
	{
		// Dimension 0 takes primaryDimension as its orientation and dimension 1 the opposite one.
		return dimIx == 0 ? primaryDimension : (primaryDimension == 1 ? 0 : 1);
	}

	protected Integer getRowIndexForPos(int dimIx, int pos, boolean returnOnlyOnRows)
	{
		return GridUtil.getGridRowIndex(pos, cellRows[dimIx], returnOnlyOnRows);
	}

	public GridRow getRowAt(int dimIx, Point p, int gap)
	{
		return GridUtil.getGridRow(toPos(dimIx, p), cellRows[dimIx], gap);
	}

	public GridRow getRowAt(int dimIx, Point p, int gapMillis, boolean optimizePrimaryDimension)
	{
		return GridUtil.getGridRow(toPos(dimIx, p), cellRows[dimIx], gapMillis);
	}

	public Float getPercentInsideColumn(int x, boolean fuzzyXY)
	{
		Integer xColIx = getColumnForX(x, fuzzyXY);
		if (xColIx == null)
			return null;

		// The cell is measured in bound mode 1, from the middle of its leading line to the middle
		// of its trailing line. The ratio is clamped to 0..1, e.g. x 130 in a cell from 100 with
		// width 60 gives 0.5.
		Rectangle r = getBoundsOfCell(0, xColIx.intValue(), 1, false);

		return new Float(Math.max(0, Math.min(1, (float)(x - r.x) / r.width)));
	}

	public Float getPercentInsideRow(int y, boolean fuzzyXY)
	{
		Integer yRowIx = getRowForY(y, fuzzyXY);
		if (yRowIx == null)
			return null;

		Rectangle r = getBoundsOfCell(yRowIx.intValue(), 0, 1, false);

		return new Float(Math.max(0, Math.min(1, (float)(y - r.y) / r.height)));
	}

	public int getPrimaryDimension()
	{
		return primaryDimension;
	}

	/**
	 * bound 0 uses the cell row's own start and size. Mode 1 spans the middles of the two bounding
	 * lines, mode 2 spans from the leading line's position to the trailing line's end, and mode 3
	 * spans from the leading line's position to the cell's end. Any other value throws.
	 * stopFillInCylinder shrinks width and height by one pixel.
	 */
	public Rectangle getBoundsOfCell(int row, int column, int bound, boolean stopFillInCylinder)
	{
		assertSize(row, column);

		int colDimIx = getColumnDimIx();
		int rowDimIx = getRowDimIx();

		int x, y, w, h;

		if (bound == 0) {
			GridRow gridColumn = cellRows[colDimIx][column];
			GridRow gridRow = cellRows[rowDimIx][row];

			x = gridColumn.getStart();
			y = gridRow.getStart();

			w = gridColumn.getSize();
			h = gridRow.getSize();
		} else {
			// column + 1 and row + 1 are read, so each line array needs one entry per cell plus
			// one.
			GridLine gridColLin = gridLines[colDimIx][column];
			GridLine gridRowLin = gridLines[rowDimIx][row];

			GridLine gridColLinNext = gridLines[colDimIx][column + 1];
			GridLine gridRowLinNext = gridLines[rowDimIx][row + 1];

			switch (bound) {
				case 1:
					x = gridColLin.getMiddleLo();
					y = gridRowLin.getMiddleLo();

					w = gridColLinNext.getMiddleHi() - x;
					h = gridRowLinNext.getMiddleHi() - y;

					break;
				case 2: {
					x = gridColLin.getPosition();
					y = gridRowLin.getPosition();

					w = gridColLinNext.getEnd() - x;
					h = gridRowLinNext.getEnd() - y;

					break;
				}
				case 3: {
					x = gridColLin.getPosition();
					y = gridRowLin.getPosition();

					w = this.cellRows[colDimIx][column].getEnd() - x;
					h = this.cellRows[rowDimIx][row].getEnd() - y;
					break;
				}
				default:
					throw new IllegalArgumentException("Unknown size mode:" + bound);
			}
		}

		if (stopFillInCylinder) {
			w--;
			h--;
		}
		return new Rectangle(x, y, w, h);
	}

 	/**
 	 * With primaryDimension 0, cells run along rows like text. If both cells are in one row, only
 	 * the width is stretched to the end cell. Otherwise the box takes the full grid width and
 	 * reaches from the start row down to the end row. Primary dimension 1 does the same with
 	 * columns and heights.
 	 */
 	public Rectangle getBoundingBox(int fromRow, int fromColumn, int toRow, int toColumn, int size, boolean stopFillInCylinder)
	{
		assertSize(fromRow, fromColumn);
		assertSize(toRow, toColumn);

		Rectangle fromR = getBoundsOfCell(fromRow, fromColumn, size, stopFillInCylinder);
		Rectangle toR = getBoundsOfCell(toRow, toColumn, size, stopFillInCylinder);

		if (primaryDimension == 0) {
			if (fromRow == toRow) {
				fromR.width = toR.x + toR.width - fromR.x;
				return fromR;
			}

			int x = getBoundsOfCell(0, 0, size, stopFillInCylinder).x;
			int w = (int) getBoundsOfCell(0, getColumnCount() - 1, size, stopFillInCylinder).getMaxX() - x;

			fromR.x = x;
			fromR.width = w;
			fromR.height = toR.y + toR.height - fromR.y;

			return fromR;

		} else {
			if (fromColumn == toColumn) {
				fromR.height = toR.y + toR.height - fromR.y;
				return fromR;
			}

			int y = getBoundsOfCell(0, 0, size, stopFillInCylinder).y;
			int h = (int) getBoundsOfCell(getRowCount() - 1, 0, size, stopFillInCylinder).getMaxY() - y;

			fromR.y = y;
			fromR.height = h;
			fromR.width = toR.x + toR.width - fromR.x;

			return fromR;
		}
	}

	/**
	 * For primaryDimension 0 the outline follows the path of a selection that wraps across rows.
	 * It starts at the start cell's bottom-left corner, goes up and across to the grid's right
	 * edge, and down to the end cell's row. It then goes in to the end cell's right edge (never
	 * past the grid edge), down to the bottom, and back along the bottom to the grid's left edge.
	 * Polygon closes the shape back to the first point.
	 */
	public Polygon getCellsOutline(int fromRow, int fromColumn, int toRow, int toColumn, int size, boolean stopFillInCylinder)
	{
		assertSize(fromRow, fromColumn);
		assertSize(toRow, toColumn);

		Polygon p = new Polygon();

		Rectangle fromR = getBoundsOfCell(fromRow, fromColumn, size, stopFillInCylinder);
		Rectangle toR = getBoundsOfCell(toRow, toColumn, size, stopFillInCylinder);

		if (primaryDimension == 0) {
			int x = getBoundsOfCell(0, 0, size, stopFillInCylinder).x;
			int w = (int) getBoundsOfCell(0, getColumnCount() - 1, size, stopFillInCylinder).getMaxX() - x;

			p.addPoint(fromR.x, fromR.y + fromR.height);
			p.addPoint(fromR.x, fromR.y);

			int maxW = Math.min(x + w, toR.x + toR.width);
			int maxH = toR.y + toR.height;

			if (fromR.y != toR.y) {
				p.addPoint(x + w, fromR.y);
				p.addPoint(x + w, toR.y);
				p.addPoint(maxW, toR.y);
				p.addPoint(maxW, maxH);
			} else {
				p.addPoint(maxW, toR.y);
				p.addPoint(maxW, maxH);
			}

			if (fromR.y == toR.y)
				p.addPoint(fromR.x, maxH);
			else {
				p.addPoint(x, maxH);
				p.addPoint(x, fromR.y + fromR.height);
			}
		} else {
			// Cells in one column form a plain rectangle. Otherwise the outline runs up to the
			// grid's top edge and down to its bottom edge, joining the start column to the end
			// column.
			if (fromR.x == toR.x) {

				p.addPoint(fromR.x, fromR.y);
				p.addPoint(toR.x + toR.width, fromR.y);
				p.addPoint(toR.x + toR.width, toR.y + toR.height);
				p.addPoint(fromR.x, toR.y + toR.height);

				return p;
			}

			int y = getBoundsOfCell(0, 0, size, stopFillInCylinder).y;
			int h = (int) getBoundsOfCell(getRowCount() - 1, 0, size, stopFillInCylinder).getMaxY() - y;

			p.addPoint(fromR.x, fromR.y);
			p.addPoint(fromR.x + fromR.width, fromR.y);
			p.addPoint(fromR.x + fromR.width, y);
			p.addPoint(toR.x + toR.width, y);
			p.addPoint(toR.x + toR.width, toR.y + toR.height);
			p.addPoint(toR.x, toR.y + toR.height);
			p.addPoint(toR.x, y + h);
			p.addPoint(fromR.x, y + h);
		}

		return p;
	}

	public int getCellNumber(Point cell)
	{
		assertSize(cell.y, cell.x);

		// cell.x is the column and cell.y is the row. With primaryDimension 1, numbers run down
		// each column, e.g. with 7 rows column 2, row 3 is 3+2*7=17, and getCell(17) gives back
		// (17/7, 17%7) = (2, 3).
		return primaryDimension == 1 ? cell.y + cell.x * rowCount : cell.x + cell.y * columnCount;
	}

	public Point getCell(int number)
	{
		if (number < 0 || number >= rowCount * columnCount)
			throw new IllegalArgumentException("Cell number not inside grid: " + number);

		return primaryDimension == 1 ? new Point(number / rowCount, number % rowCount) : new Point(number % columnCount, number / columnCount);
	}

	public void layout()
	{
		// A height of -1 means the grid has not been sized yet, so it starts at the layouts'
		// minimum. The primary layout then runs before the secondary one.
		if (height == -1)
			setSize(new Dimension(getMinimumWidth(), getMinimumHeight()));

		primaryDimensionLayout.layout(this);
		secondaryDimensionLayout.layout(this);
	}

	/** Throws {@code IndexOutOfBoundsException} if a row or column is out of range.
	 */
	protected final void assertSize(int row, int column)
	{
		if (row < 0 || row > rowCount - 1 || column < 0 || column > columnCount - 1)
			throw new IndexOutOfBoundsException("Illegal cell! row:" + row + " col:" + column);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		// Every event received, including those from the rows registered in setCellRows, is
		// re-fired to this grid's own listeners.
		propertyListeners.fireEvent(e);
	}

	/** Creates the grid lines and cell rows.
	 */
	protected abstract void createGridLinesAndCellRows();

	public void addPropertyListener(PropertyChangeListener listener)
	{
		addPropertyListener(listener, false);
	}

	public void addPropertyListener(PropertyChangeListener listener, boolean weak)
	{
		propertyListeners.add(listener, weak);
	}

	public void removePropertyListener(PropertyChangeListener listener)
	{
		propertyListeners.remove(listener);
	}

	public boolean isIgnorePropertyEvents()
	{
		return propertyListeners.isIgnoreEvents();
	}

	public boolean setIgnorePropertyEvents(boolean b)
	{
		return propertyListeners.setIgnoreEvents(b);
	}

	protected void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue)
	{
		if (!MigUtil.equals(oldValue, newValue))
			propertyListeners.fireEvent(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
	}

	private final int primaryDimension;

	/**
	 * Holds one array per dimension index. Subclasses set them through setCellRows, and the
	 * getters return these arrays themselves.
	 */
	private final GridRow[][] cellRows = new GridRow[2][];

	private final GridLine[][] gridLines = new GridLine[2][];

	private GridLineSpecification gridLineSpecification;
	private GridDimensionLayout primaryDimensionLayout = null;
	private GridDimensionLayout secondaryDimensionLayout = null;

	/**
	 * -1 marks a grid that has no size yet, which layout() checks.
	 */
	private int width = -1, height = -1;

	private final int columnCount;
	private final int rowCount;
	private final int dim0Count;
	private final int dim1Count;

	/**
	 * Listeners can be held weakly, and the set is not serialized with the grid.
	 */
	private transient ListenerSet propertyListeners = new ListenerSet(PropertyChangeListener.class);
}
