/*
 * Places activity views as small rectangles inside the cells of a date grid, and stacks several
 * views that land in the same cell in a wrapped pattern of rows. layout first groups the views by
 * grid cell. Then, for each cell and each sub-row of a split secondary row, it filters the views
 * that row accepts, builds the cell rectangle, applies placeRect and cuts the rectangle against
 * occupiedRects before passing it to layoutView or layoutViews. Those two record rectangles
 * through addRectangle in the per-call rectanglesByView map. A final pass copies the rectangles
 * onto the views and into occupiedRects, and views that did not fit are returned as keeps.
 */
package com.solterio.calendar.layout;

import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.grid.DateGrid;
import com.solterio.calendar.grid.GridRow;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class FlexGridLayout extends ActivityLayout
{

    /**
     * startX and startY resolve a coordinate within a span through getIntValue. goRight and goDown
     * choose the stacking direction, and wrapGeometry chooses the number of views per stacked row.
     * A null cellWidth or cellHeight means the size is derived from the cell. Every configuration
     * field is transient, so the state is carried by the XML form in writeObject and readObject.
     */
    private transient AtRefRangeNumber startX = null;
    private transient AtRefRangeNumber startY = null;
    private transient boolean goRight = false;
    private transient boolean goDown = false;
    private transient Number wrapGeometry = null;
    private transient Integer cellWidth = null;
    private transient Integer cellHeight = null;
    private transient int horizontalGap = 0;
    private transient int verticalGap = 0;
    private transient PlaceRect placeRect = null;


    /**
     * When true, a view is entered only in the cell holding its start; when false, it is entered
     * in every cell number from its start cell to its end cell.
     */
    private transient boolean matchStartOnly = true;

    // Used for building
    private HashMap rectanglesByView;

    private static final long serialVersionUID = 1L;


    public FlexGridLayout()
    {
        // Defaults: start at AtEnd(0) horizontally and AtStart(0) vertically, stack leftwards and
        // downwards, no wrapping, 16x16 cells, gaps of 2 (vertical first, then horizontal, as in
        // the constructor's parameter order) and no placeRect.
        this(new AtEnd(0.0F), new AtStart(0.0F), false, true, null, new Integer(16), new Integer(16), 2, 2, null);
    }

    public FlexGridLayout(AtRefRangeNumber startX, AtRefRangeNumber startY, boolean goRight, boolean goDown, Number wrapGeometry,
                          Integer cellWidth, Integer cellHeight, int verticalGap, int horizontalGap, PlaceRect placeRect)
    {
        this(startX, startY, goRight, goDown, wrapGeometry, cellWidth, cellHeight, verticalGap, horizontalGap, placeRect, null);
    }

    /**
     * A null layoutContexts skips setLayoutContexts and leaves the inherited context setting
     * untouched.
     */
    public FlexGridLayout(AtRefRangeNumber startX, AtRefRangeNumber startY, boolean goRight, boolean goDown, Number wrapGeometry,
                          Integer cellWidth, Integer cellHeight, int verticalGap, int horizontalGap, PlaceRect placeRect, String[] layoutContexts)
    {
        setWrapGeometry(wrapGeometry);
        setStartX(startX);
        setStartY(startY);
        setGoRight(goRight);
        setGoDown(goDown);
        setVerticalGap(verticalGap);
        setHorizontalGap(horizontalGap);
        setCellWidth(cellWidth);
        setCellHeight(cellHeight);
        setPlaceRect(placeRect);

        if (layoutContexts != null) {
            setLayoutContexts(layoutContexts);
        }
    }

    /**
     * Returns 20 for a view whose model names one of this layout's contexts, 5 for any other view
     * whose range does not span time, and -1 for the rest.
     */
    public int getLayoutPriority(ActivityView view)
    {
        if (isInContexts(view.getModel().getLayoutContext())) {
            return 20;
        } else if (view.getDateRangeForReading().isSpanningTime() == false) {
            return 5;
        } else {
            return -1;
        }
    }

    public String[] getDefaultContexts()
    {
        return new String[] {"FlexGrid"};
    }

    /**
     * Returns the ranges of views that had no room in their cell. Views that received rectangles
     * get them as bounds, and the rectangles are appended to occupiedRects.
     */
    public TimeSpanList layout(DateGrid grid, TimeSpanList views, ArrayList occupiedRects, ImmutableDateRange maxExtent)
    {
        if (maxExtent != null) {
            // With a maxExtent, only the overlap cluster of its cell-trimmed range is laid out;
            // without one, every view is used.
            views = views.getOverlapCluster(grid.getCellTrimmedDateRange(maxExtent), false, false);
        }

        // When dimension 0 is primary, its rows act as columns: x comes from the primary row and y
        // from the secondary row; otherwise the roles swap.
        boolean columns = grid.getPrimaryDimension() == 0;

        ImmutableDateRange gridRange = grid.getDateRange();
        // Each value is a single ActivityView until a second view arrives in that cell, and then
        // it becomes an ArrayList, so cells with one view need no list. Insertion order decides
        // the order in which cells are laid out.
        LinkedHashMap<Point, Object> cellsMap = new LinkedHashMap<Point, Object>(256);

        // Not sorted->Not placed
        for (int i = 0, iSize = views.size(); i < iSize; i++) {
            ActivityView av = (ActivityView)views.get(i);
            DateRangeI activityDRO = av.getViewDateRange();

            // A view that reaches outside the grid is cut to the grid range. If no sorted range is
            // left, the view gets null bounds and is neither placed nor kept.
            if (gridRange.isContaining(activityDRO) == false) {
                activityDRO = new DateRange(activityDRO).cut(gridRange);
                if (activityDRO.isSorted() == false) {
                    av.setBounds(null);     // Make sure stale data gets removed
                    continue;
                }
            }

            TimeZone tz = activityDRO.getTimeZone();
            // Cell numbers are linear, so the loop below walks from the start cell to the end cell
            // and turns each number back into a Point with getCell(int).
            int startCellNo = grid.getCellNumber(grid.getCell(activityDRO.getStartMillis(), tz, false));
            int endCellNo = matchStartOnly ? startCellNo : grid.getCellNumber(grid.getCell(activityDRO.getEndMillis(), tz, false));

            for (; startCellNo <= endCellNo; startCellNo++) {
                Point cellNo = grid.getCell(startCellNo);
                Object cellObject = cellsMap.get(cellNo);
                if (cellObject == null) {
                    cellsMap.put(cellNo, av);
                } else if (cellObject instanceof ActivityView) {
                    ArrayList cellViews = new ArrayList(10);
                    cellViews.add(cellObject);
                    cellViews.add(av);
                    cellsMap.put(cellNo, cellViews);
                } else if (cellObject instanceof ArrayList) {
                    ArrayList cellViews = (ArrayList)cellObject;
                    cellViews.add(av);
                }
            }
        }

        TimeSpanList keeps = new TimeSpanList();
        rectanglesByView = new HashMap(views.size() << 1);

        for (Iterator iterator = cellsMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Point cellPoint = (Point)entry.getKey();
            Object cellObject = entry.getValue();

            // The cell point indexes the primary and secondary row arrays, with x and y swapped
            // according to the primary dimension.
            GridRow primaryRow = grid.getGridRows(0)[columns ? cellPoint.x : cellPoint.y];
            GridRow secondaryTopRow = grid.getGridRows(1)[columns ? cellPoint.y : cellPoint.x];

            GridRow[] secondaryRows = secondaryTopRow.getGridRows();
            // Each sub-row of a split secondary row gets its own rectangle and its own filtered
            // views; an unsplit row is wrapped as a one-element array so the same loop handles it.
            boolean isSplit = secondaryRows != null;
            if (!isSplit)
                secondaryRows = new GridRow[] {secondaryTopRow};

            for (int r = 0; r < secondaryRows.length; r++) {
                GridRow secondaryRow = secondaryRows[r];
                GridRow colRow = columns ? primaryRow : secondaryRow;
                GridRow rowRow = columns ? secondaryRow : primaryRow;

                Object filteredObj = filterViews(secondaryRow, cellObject);

                Rectangle cellRect = new Rectangle(colRow.getStart(), rowRow.getStart(), colRow.getSize(), rowRow.getSize());

                // Apply any placing
                if (placeRect != null)
                    cellRect = placeRect.getRect(cellRect);

                // Cut it against occupied rectangles
                int side = GfxUtil.cutRect(cellRect, occupiedRects, 0);
                // A side of -1 skips the cell, so its views get no rectangle and are not kept
                // here. A null filtered object matches neither branch, and an empty list returns
                // early in layoutViews.
                if (side != -1) {
                    if (filteredObj instanceof ActivityView)
                        layoutView((ActivityView)filteredObj, cellRect, keeps);
                    else if (filteredObj instanceof List)
                        layoutViews((ArrayList)filteredObj, cellRect, keeps, columns);
                }
            }
        }

        // Runs after all cells are done, because a view spanning several cells collects one
        // rectangle per cell before its bounds are set.
        for (int i = 0, iSize = views.size(); i < iSize; i++) {
            ActivityView av = (ActivityView)views.get(i);

            Rectangle [] rects = (Rectangle[])rectanglesByView.get(av);
            // A view that has no entry gets null bounds, which clears rectangles left over from an
            // earlier pass.
            av.setBounds(rects);

            if (rects != null) {
                for (int j = 0; j < rects.length; j++) {
                    // Copies are appended to the same occupiedRects list the cells were cut
                    // against.
                    occupiedRects.add(new Rectangle(rects[j]));
                }
            }
        }

        return keeps;
    }

    /**
     * Returns the single view or null if the row rejects it. For a list, it returns a new list of
     * the accepted views, which may be empty.
     */
    private static Object filterViews(GridRow row, Object cellObject)
    {
        if (cellObject instanceof ActivityView) {
            if (row.accept(((ActivityView)cellObject).getModel()) == false) {
                cellObject = null;
            }
        } else {
            ArrayList list = (ArrayList)cellObject;
            cellObject = new ArrayList(list.size());
            for (int i = 0, iSize = list.size(); i < iSize; i++) {
                Object arrayCellObject =  list.get(i);
                if (row.accept(((ActivityView)arrayCellObject).getModel()))
                    ((ArrayList)cellObject).add(arrayCellObject);
            }
        }
        return cellObject;
    }

    /**
     * The minimum size is the fixed cell size, or 1 when none is set. With cellWidth 16 and a cell
     * 20 wide, x is resolved between cellRect.x and cellRect.x + 4.
     */
    protected void layoutView(ActivityView view, Rectangle cellRect, TimeSpanList keeps)
    {
        int minCW = cellWidth != null ? cellWidth : 1;
        int minCH = cellHeight != null ? cellHeight : 1;

        if (cellRect.height < minCH || cellRect.width < minCW) {
            keeps.add(view.getViewDateRange().getImmutable());
            return;
        }

        int cW = cellWidth != null ? cellWidth : cellRect.width;
        int cH = cellHeight != null ? cellHeight : cellRect.height;

        int x = startX.getIntValue(cellRect.x, cellRect.x + cellRect.width - cW);
        int y = startY.getIntValue(cellRect.y, cellRect.y + cellRect.height - cH);

        addRectangle(view, new Rectangle(x, y, cW, cH));
    }

    /**
     * Works in primary and secondary axes so that one loop serves both grid orientations. Views
     * are laid along the primary axis and wrap onto further rows along the secondary axis, and
     * views that would leave the cell go to keeps.
     */
    protected void layoutViews(ArrayList viewsStack, Rectangle cellRect, TimeSpanList keeps, boolean columns)
    {
        int size = viewsStack.size();
        if (size == 0)
            return;

        int minCW = cellWidth != null ? cellWidth : 1;
        int minCH = cellHeight != null ? cellHeight : 1;

        if (cellRect.height < minCH || cellRect.width < minCW) {
            for (int i = 0, iSize = size; i < iSize; i++)
                keeps.add(((ActivityView)viewsStack.get(i)).getViewDateRange().getImmutable());
            return;
        }

        int layoutCols = size;
        int layoutRows = 1;

        // Without wrapGeometry, all views share one row. An Integer gives the column count
        // directly: 5 views with 2 give rows (5 - 1) / 2 + 1 = 3.
        if (wrapGeometry != null) {

            if (wrapGeometry instanceof Integer) {
                layoutCols = ((Integer)wrapGeometry).intValue();
            } else {
                float geom = wrapGeometry.floatValue();
                // A non-Integer is a ratio. For 5 views and 1.0, sqrt(5) + 0.5 is about 2.74,
                // which truncates to 2 columns and 3 rows.
                layoutCols = (int)(Math.sqrt(size * geom) + 0.5);
            }
            if (layoutCols < 1)
                layoutCols = 1;

            layoutRows = ((size - 1) / layoutCols) + 1;
        }

        int minPrim;
        int minSec;
        int maxPrim;
        int maxSec;

        if (columns) {
            minPrim = cellRect.x;
            maxPrim = cellRect.x + cellRect.width;
            minSec = cellRect.y;
            maxSec = cellRect.y + cellRect.height;
        } else {
            minPrim = cellRect.y;
            maxPrim = cellRect.y + cellRect.height;
            minSec = cellRect.x;
            maxSec = cellRect.x + cellRect.width;
        }

        int gapPrim = columns ? horizontalGap : verticalGap;
        int gapSec = columns ? verticalGap : horizontalGap;

        AtRefRangeNumber startRowsREP = columns ? startX : startY;
        AtRefRangeNumber startColsREP = columns ? startY : startX;

        Integer cellPrimSize = columns ? cellWidth : cellHeight;
        Integer cellSecSize = columns ? cellHeight : cellWidth;

        boolean goingRight = columns ? goRight : goDown;
        boolean goingDown = columns ? goDown : goRight;

        // The start positions are resolved across the whole cell span on each axis.
        int startRowPrim = startRowsREP.getIntValue(minPrim, maxPrim);
        int startColSec = startColsREP.getIntValue(minSec, maxSec);

        // A derived size splits the span after the gaps. A 100-pixel span with a gap of 2 and 2
        // columns gives (100 - 2) / 2 = 49.
        int cellPrim = cellPrimSize != null ? cellPrimSize.intValue() : (maxPrim - minPrim - (gapPrim * (layoutCols - 1))) / layoutCols;
        int cellSec = cellSecSize != null ? cellSecSize.intValue() : (maxSec - minSec - (gapSec * (layoutRows - 1))) / layoutRows;

        int cellW = columns ? cellPrim : cellSec;
        int cellH = columns ? cellSec : cellPrim;

        // vGap and hGap are the signed steps along the primary and secondary axes; they are
        // negative when stacking left or up.
        int vGap = goingRight ? cellPrim + gapPrim : -(cellPrim + gapPrim);
        int hGap = goingDown ? cellSec + gapSec : -(cellSec + gapSec);

        int viewsLaidOn = 0;
        int colOnRow = 1;
        int primPos = startRowPrim;
        int secPos = startColSec;

        while (viewsLaidOn < size) {
            ArrayList secViewStack = viewsStack;
            ActivityView primView = (ActivityView)secViewStack.get(viewsLaidOn);

            // When stacking backwards, the position is the far edge, so the cell's origin is moved
            // back by one cell size.
            int x = primPos - (goingRight ? 0 : cellPrim);
            int y = secPos - (goingDown ? 0 : cellSec);


            // Once a row would leave the secondary span, every remaining view is kept instead of
            // placed, and the loop ends.
            if (y < minSec || y + cellSec > maxSec) {
                // Happens when there are more events than can fit
                while (viewsLaidOn < size) {
                    secViewStack = viewsStack;
                    primView = (ActivityView)secViewStack.get(viewsLaidOn);
                    keeps.add(primView.getViewDateRange().getImmutable());
                    viewsLaidOn++;
                }
                break;

            } else {
                // Maps the primary and secondary coordinates back to x and y.
                addRectangle(primView, new Rectangle(columns ? x : y, columns ? y : x, cellW, cellH));

                // newPos is the origin of the next cell. The row wraps when it holds layoutCols
                // views (colOnRow counts from 1) or when the next cell would leave the primary
                // span. colOnRow is reset to 0 and then incremented to 1.
                int newPos = primPos + vGap - (goingRight ? 0 : cellPrim);
                // Check if we no longer can fit
                if (colOnRow >= layoutCols || newPos < minPrim || newPos + cellPrim > maxPrim) {
                    primPos = startRowPrim;
                    secPos += hGap;
                    colOnRow = 0;
                } else {
                    primPos += vGap;
                }
                viewsLaidOn++;
                colOnRow++;
            }
        }
    }

    /**
     * Grows the view's array by one, keeping earlier rectangles in order.
     */
    private final void addRectangle(ActivityView view, Rectangle rect)
    {
        Rectangle[] rects = (Rectangle[])rectanglesByView.get(view);
        if (rects == null) {
            rectanglesByView.put(view, new Rectangle[] {rect});
        } else {
            Rectangle[] newAreas = new Rectangle[rects.length + 1];

            for (int j = 0; j < rects.length; j++)
                newAreas[j] = rects[j];
            newAreas[rects.length] = rect;
            rectanglesByView.put(view, newAreas);
        }
    }

    public boolean isMatchStartOnly()
    {
        return matchStartOnly;
    }

    public void setMatchStartOnly(boolean matchStartOnly)
    {
        this.matchStartOnly = matchStartOnly;
    }

    public AtRefRangeNumber getStartX()
    {
        return startX;
    }

    public void setStartX(AtRefRangeNumber startX)
    {
        this.startX = startX;
    }

    public AtRefRangeNumber getStartY()
    {
        return startY;
    }

    public void setStartY(AtRefRangeNumber startY)
    {
        this.startY = startY;
    }

    public boolean isGoRight()
    {
        return goRight;
    }

    public void setGoRight(boolean goRight)
    {
        this.goRight = goRight;
    }

    public boolean isGoDown()
    {
        return goDown;
    }

    public void setGoDown(boolean goDown)
    {
        this.goDown = goDown;
    }

    public Number getWrapGeometry()
    {
        return wrapGeometry;
    }

    public void setWrapGeometry(Number wrapGeometry)
    {
        this.wrapGeometry = wrapGeometry;
    }

    public Integer getCellWidth()
    {
        return cellWidth;
    }

    public void setCellWidth(Integer cellWidth)
    {
        this.cellWidth = cellWidth;
    }

    public Integer getCellHeight()
    {
        return cellHeight;
    }

    public void setCellHeight(Integer cellHeight)
    {
        this.cellHeight = cellHeight;
    }

    public int getHorizontalGap()
    {
        return horizontalGap;
    }

    public void setHorizontalGap(int horizontalGap)
    {
        this.horizontalGap = horizontalGap;
    }

    public int getVerticalGap()
    {
        return verticalGap;
    }

    public void setVerticalGap(int verticalGap)
    {
        this.verticalGap = verticalGap;
    }

    public PlaceRect getPlaceRect()
    {
        return placeRect;
    }

    public void setPlaceRect(PlaceRect placeRect)
    {
        this.placeRect = placeRect;
    }

    /**
     * Compares every configuration field, including matchStartOnly; object fields go through
     * MigUtil.equals. Layout contexts are not compared.
     */
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof FlexGridLayout))
            return false;

        FlexGridLayout that = (FlexGridLayout)o;

        if (verticalGap != that.verticalGap)
            return false;
        if (horizontalGap != that.horizontalGap)
            return false;
        if (goRight != that.goRight)
            return false;
        if (goDown != that.goDown)
            return false;
        if (matchStartOnly != that.matchStartOnly)
            return false;
        if (!MigUtil.equals(startX, that.startX))
            return false;
        if (!MigUtil.equals(startY, that.startY))
            return false;
        if (!MigUtil.equals(wrapGeometry, that.wrapGeometry))
            return false;
        if (!MigUtil.equals(cellWidth, that.cellWidth))
            return false;
        if (!MigUtil.equals(cellHeight, that.cellHeight))
            return false;
        if (!MigUtil.equals(placeRect, that.placeRect))
            return false;

        return true;
    }

    /**
     * Deserialization yields the object from IOUtil.getSerializedObject(this) in place of this
     * instance.
     */
    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    /**
     * Only an exact FlexGridLayout writes its XML form; a subclass instance writes nothing in this
     * method.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        if (getClass() == FlexGridLayout.class)
            IOUtil.writeAsXML(out, this);
    }

    /**
     * Reads the XML form and registers it through setSerializedObject, which readResolve then
     * uses.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
