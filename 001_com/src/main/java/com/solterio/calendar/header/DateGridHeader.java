/*
 * Paints a header grid beside a DateArea and turns hover, press, drag and release over its cells
 * into DateChangeEvents. checkGrid lazily builds a DateHeaderGrid whose primary dimension follows
 * the tracked DateGrid and whose other dimension has one segment per range type. The setters and
 * revalidateGrid drop that grid, so the next access rebuilds it. The mouse handlers look up merged
 * cells through getCellRange, keep hover, pressed and selected state in fields, clear the back
 * buffer and fire events of type 0 for hover, 1 for the selection in progress and 2 for the
 * finished selection.
 */
package com.solterio.calendar.header;

import com.solterio.calendar.datearea.DateArea;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.DefaultGridDimensionLayout;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.grid.GridSegmentSpec;
import com.solterio.calendar.grid.TrackingGridDimensionLayout;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class DateGridHeader extends AbstractGridHeader implements MouseListener, MouseMotionListener
{
    public static final int DEFAULT_ROW_SIZE = 15;
    /**
     * Size given to segments that have no entry in the sizes array.
     */
    public static final AtFixed DEF_FIXED = new AtFixed(15.0F);

    /**
     * Matched to rangeTypes by index, and may be null or shorter than rangeTypes (see checkGrid).
     */
    protected AtRefNumber[] sizes;
    /**
     * One range type per header row or column; its length sets the number of segments.
     */
    protected int[] rangeTypes;

    /**
     * The DateGrid the current headerGrid was built from, compared by identity in checkGrid.
     */
    protected transient DateGrid trackedGrid = null;
    protected GridLineSpecification gridLineSpec;

    /**
     * Null means checkGrid must build a new one.
     */
    private DateHeaderGrid headerGrid = null;
    private boolean mouseOverEffectsEnabled = false;

    private final transient ListenerSet dateChangeListeners = new ListenerSet(DateChangeListener.class);

    /** The last selected date.
     */
    private ImmutableDateRange selectedDateRange = null;

    /** The last date range the mouse moved over.
     */
    private DateCellRange mouseOverRange = null;

    /** The date range that is selection is started on. <code>null</code> means that
     * we are not in an active selection.
     */
    private DateCellRange pressedRange = null;

    // ---------------------------------------------
    // --- Constructor(s) and dispose
    // ---------------------------------------------

    public DateGridHeader(DateArea da, int tickDir, Paint tickPaint, int rangeType, AtRefNumber width, int primaryDimension)
    {
        // The single range type and width become one-element arrays, giving a header with one
        // segment.
        this(da, new GridLineSpecification(tickDir, tickPaint), new int[] {rangeType}, new AtRefNumber[] {width}, primaryDimension);
    }

    public DateGridHeader(DateArea da, int tickDir, Paint tickPaint, int[] rangeTypes, AtRefNumber[] sizes, int primaryDimension)
    {
        this(da, new GridLineSpecification(tickDir, tickPaint), rangeTypes, sizes, primaryDimension);
    }

    /** A constructor that track a DateArea for the grid. The grid of the DateArea also
     * defines the other dimension of this header grid (non primary).
     *
     * @param da                    the DateArea that holds the grid to track.
     * @param gridLineSpec          the line specification for the lines in the header grid.
     * @param rangeTypes            the range types for each segment.
     * @param sizes                 the sizes for each segment. Missing entries get {@link #DEF_FIXED}.
     * @param primaryDimension      the primary dimension, i.e. the first param in the constructor of {@link AbstractGridHeader}.
     */
    public DateGridHeader(DateArea da, GridLineSpecification gridLineSpec, int[] rangeTypes, AtRefNumber[] sizes, int primaryDimension)
    {
        super(da, da.getComponent(), primaryDimension);

        this.gridLineSpec = gridLineSpec;
        this.sizes = sizes;
        this.rangeTypes = rangeTypes;
        // With a back buffer in use, the mouse handlers call clearBackBuffer whenever hover or
        // selection state changes, before they repaint.
        setCacheWithBackBuffer(true);
    }

    public void dispose()
    {
        // Nothing to dispose.
    }

    // ---------------------------------------------
    // --- Public Accessors
    // ---------------------------------------------

    public DateArea getTrackedDateArea()
    {
        return ((DateArea)getTrackedComponent());
    }

    public boolean isMouseOverEffectsEnabled()
    {
        return mouseOverEffectsEnabled;
    }

    public void setMouseOverEffectsEnabled(boolean b)
    {
        // Returning early keeps this header from being added as a listener twice, or removed when
        // it was never added.
        if (b == mouseOverEffectsEnabled)
            return;

        if (b) {
            addMouseListener(this);
            addMouseMotionListener(this);
        } else {
            removeMouseListener(this);
            removeMouseMotionListener(this);
        }

        mouseOverEffectsEnabled = b;
    }

    public void setGridLineSpecification(GridLineSpecification spec)
    {
        gridLineSpec = spec;
        revalidateGrid();
    }

    public void setRangeTypes(int[] rangeTypes)
    {
        this.rangeTypes = rangeTypes;
        revalidateGrid();
    }

    public void setSizes(AtRefNumber[] sizes)
    {
        this.sizes = sizes;
        revalidateGrid();
    }

    public HeaderGrid getHeaderGrid()
    {
        return getDateHeaderGrid();
    }

    public DateHeaderGrid getDateHeaderGrid()
    {
        // Rebuilds the grid first if it was dropped or if the tracked DateGrid changed.
        checkGrid();
        return headerGrid;
    }

    public void revalidateGrid()
    {
        // The old grid, including its cache of merge ranges, is discarded. The next
        // getDateHeaderGrid call builds a new one from the current spec, range types and sizes.
        headerGrid = null;
        revalidate();
    }

    // ---------------------------------------------
    // --- Protected and private
    // ---------------------------------------------

    protected void checkGrid()
    {
        DateGrid grid = ((DateArea)getTrackedComponent()).getDateGrid();

        // A rebuild happens when the grid was dropped or when the DateArea now holds a different
        // DateGrid instance.
        if (headerGrid == null || trackedGrid != grid) {

            trackedGrid = grid;

            GridSegment[] segs = new GridSegment[rangeTypes.length];
            for (int i = 0; i < segs.length; i++) {
                // With sizes null, every segment gets a null size. With a shorter array, the
                // missing entries get DEF_FIXED; for example, two sizes for three range types
                // leaves the third at 15.
                AtRefNumber size = (sizes != null) ? ((sizes.length > i) ? sizes[i] : DEF_FIXED) : null;
                segs[i] = new GridSegment(1, null, size, null);
            }

            // The layout below gets 0 when these two primary dimensions match and 1 when they
            // differ.
            int ownPrim = getPrimaryDimension();
            int calPrim = trackedGrid.getPrimaryDimension();

            // Dimension 0 follows the tracked grid; dimension 1 holds one segment per range type.
            TrackingGridDimensionLayout prim = new TrackingGridDimensionLayout(0, (ownPrim == calPrim) ? 0 : 1, trackedGrid, this/*aligner*/, getTrackedComponent());

            DefaultGridDimensionLayout sec = new DefaultGridDimensionLayout(1, new GridSegmentSpec(segs, rangeTypes.length), true);

            headerGrid = new DateHeaderGrid(trackedGrid, getPrimaryDimension(), rangeTypes, gridLineSpec);
            headerGrid.setPrimaryDimensionLayout(prim);
            headerGrid.setSecondaryDimensionLayout(sec);

            setGridBoundsAndLayout(headerGrid);

            // Clearing the cached image and announcing a "gridStructure" change happen only when a
            // new grid was built.
            clearBackBuffer();
            fireStructureChanged("gridStructure", null, null);
        }
    }

	public DateCellRange getCellRange(int x, int y, boolean forceFill)
	{
		// getHeaderGrid goes through checkGrid, so the lookup always uses a current grid.
		DateHeaderGrid dhg = (DateHeaderGrid) getHeaderGrid();
		Integer row = dhg.getRowForY(y, forceFill);
		Integer col = dhg.getColumnForX(x, forceFill);

		// Without forceFill, a point outside every cell yields null. With forceFill, the returned
		// row and column are unboxed as they are.
		if (!forceFill && (col == null || row == null))
			return null;

		// getMergeRange hands back a copy, so callers may set a temp range on it without touching
		// the grid's cache.
		return dhg.getMergeRange(row, col, isBeforeGrid());
	}

    // ---------------------------------------------
    // --- Listeners
    // ---------------------------------------------

    public void addDateChangeListener(DateChangeListener dl)
    {
        addDateChangeListener(dl, false/*weak*/);
    }

    public void addDateChangeListener(DateChangeListener dl, boolean weak)
    {
        dateChangeListeners.add(dl, weak);
    }

    public void removeDateChangeListener(DateChangeListener dl)
    {
        dateChangeListeners.remove(dl);
    }

    protected void fireDateChangeEvent(DateChangeEvent dce)
    {
        dateChangeListeners.fireEvent(dce);
    }

	// ---------------------------------------------
	// --- Getters and setters
	// ---------------------------------------------

	public DateCellRange getMouseOverRange()
	{
		return mouseOverRange;
	}

	public DateCellRange getPressedRange()
	{
		return pressedRange;
	}

	public ImmutableDateRange getSelectedDateRange()
	{
		return selectedDateRange;
	}

	// ---------------------------------------------
	// --- MouseListener and MouseMotionListener
	// ---------------------------------------------

	// Event types: 0 = hilited, 1 = soft selected, 2 = selected.

	public void mouseDragged(MouseEvent e)
	{
		// Drags are ignored unless the press landed on a cell.
		if (pressedRange == null)
			return;
			
		// The extrapolated lookup lets a drag beyond the cells still produce a range to extend to.
		DateCellRange dcr = getCellRange(e.getX(), e.getY(), true);			// Extrapolate
		
		// setTempUnion returns true only when the cell under the pointer changes, so events and
		// repaints happen once per cell rather than once per pixel. The type 1 event carries the
		// pressed range widened to the current cell.
		if (pressedRange.setTempUnion(dcr)) {
			clearBackBuffer();
			fireDateChangeEvent(new DateChangeEvent(this, null, pressedRange.getUnionDateRange(), 1));
			repaint();
		}
	}

	public void mouseMoved(MouseEvent e)
	{
		DateCellRange dcr = getCellRange(e.getX(), e.getY(), false);			// No Extrapolate
		
		// The pointer is on the same cell, or still outside all cells, so nothing changes.
		// Otherwise a type 0 event reports the new hover range, or null when the pointer has left
		// the cells.
		if (MigUtil.equals(dcr, mouseOverRange))
			return;
		
		clearBackBuffer();
		mouseOverRange = dcr;
		
		fireDateChangeEvent(new DateChangeEvent(this, null, (dcr != null) ? dcr.getUnionDateRange() : null, 0));
		repaint();
	}

	public void mousePressed(MouseEvent e)
	{
		requestFocusInWindow();

		clearBackBuffer();
		// Hover is cleared, and a null type 0 event removes any highlight before the press is
		// evaluated.
		mouseOverRange = null;

		fireDateChangeEvent(new DateChangeEvent(this, null, null, 0));

		// A press outside every cell leaves pressedRange null, and then drag and release do
		// nothing.
		pressedRange = getCellRange(e.getX(), e.getY(), false);			// No Extrapolate
			
		if (pressedRange != null) {
			fireDateChangeEvent(new DateChangeEvent(this, null, pressedRange.getUnionDateRange(), 1));
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (pressedRange == null)
			return;
		
		clearBackBuffer();
		
		// The selection runs from the dates of the first spanned cell to those of the last, with
		// the drag temp included. headerGrid was built when getCellRange ran during the press.
		selectedDateRange = headerGrid.getCellDateRange(pressedRange, true, isBeforeGrid());
		pressedRange = null;

		// A null type 1 event ends the soft selection before the type 2 event delivers the final
		// one.
		fireDateChangeEvent(new DateChangeEvent(this, null, null, 1));

		fireDateChangeEvent(new DateChangeEvent(this, null, selectedDateRange, 2));
			
		// mouseOverRange was set to null on press, so this fires a hover event whenever the
		// pointer now rests on a cell.
		mouseMoved(e);				// In case the mouse has moved to another cell on the same row/col.
		repaint();
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
		// Leaving the header clears the hover with a null type 0 event, but it keeps any pressed
		// range.
		clearBackBuffer();
		
		mouseOverRange = null;
		fireDateChangeEvent(new DateChangeEvent(this, null, null, 0));
		
		repaint();
	}

	public void mouseClicked(MouseEvent e)
	{
	}
}
