package com.solterio.calendar.grid;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

/**
 * A grid of rows in two dimensions, with grid lines between the rows. Dimension 0 is the primary
 * dimension and 1 the secondary one; which of them is horizontal depends on the primary dimension.
 * <p>
 * Bounds modes for {@link #getBoundsOfCell}: 1 from the middle of the line before to the middle of the
 * line after, 2 from the start of the line before to the end of the line after, 3 from the start of
 * the line before to the end of the cell.
 */
public interface Grid
{
	public int getColumnCount();

	public int getRowCount();

	/**
	 * @param dimIx The dimension.
	 * @return The number of cell rows in the dimension.
	 */
	public int getCellCount(int dimIx);

	public Dimension getSize();

	/**
	 * dimIx 0 gives the size along the primary dimension, 1 along the secondary.
	 */
	public int getSize(int dimIx);

	public void setSize(Dimension size);

	public int getWidth();

	public int getHeight();

	public int getMinimumWidth();

	public int getMaximumWidth();

	public int getMinimumHeight();

	public int getMaximumHeight();

	/**
	 * @return The preferred width or <code>null</code> if the grid has none.
	 */
	public Integer getAbsolutePreferredWidth();

	public Integer getAbsolutePreferredHeight();

	/**
	 * @return 0 if the primary dimension is horizontal, 1 if vertical.
	 */
	public int getPrimaryDimension();

	public int getColumnDimIx();

	public int getRowDimIx();

	/**
	 * dimensionIx is 0 for the primary and 1 for the secondary dimension, as in the class comment.
	 */
	public GridRow[] getGridRows(int dimensionIx);

	public GridLine[] getGridLines(int dimensionIx);

	public GridLineSpecification getGridLineSpecification();

	public Integer getColumnForX(int x, boolean returnOnlyOnRows);

	public Integer getRowForY(int y, boolean returnOnlyOnRows);

	/**
	 * @param bound The bounds mode, see above.
	 */
	public Rectangle getBoundsOfCell(int row, int column, int bound, boolean stopFillInCylinder);

	public Rectangle getBoundingBox(int fromRow, int fromColumn, int toRow, int toColumn, int size, boolean stopFillInCylinder);

	public Polygon getCellsOutline(int fromRow, int fromColumn, int toRow, int toColumn, int size, boolean stopFillInCylinder);

	public int getCellNumber(Point cell);

	public Point getCell(int number);

	/**
	 * Lays out the rows and lines with the dimension layouts.
	 */
	public void layout();

	public void addPropertyListener(PropertyChangeListener listener);

	/**
	 * A listener added with weak set must be referenced elsewhere, or it can be garbage collected
	 * and stop getting events.
	 */
	public void addPropertyListener(PropertyChangeListener listener, boolean weak);

	public void removePropertyListener(PropertyChangeListener listener);
}
