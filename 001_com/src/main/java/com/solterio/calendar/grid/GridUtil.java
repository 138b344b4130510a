package com.solterio.calendar.grid;

import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryFilter;
import com.solterio.calendar.layout.Distributor;
import com.solterio.util.MigUtil;
import com.solterio.util.filter.Filter;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.beans.PropertyChangeListener;

/** A static utilities class for the grid package
 */
public class GridUtil
{

    /** Sets the positions of the GridLines and the start of the GridRows so they are laid out one after another.
     * @param posStart The start position for the collective grid
     * @param gridRows The GridRows
     * @param gridLines The GridLines. Must be one more than GridRows
     */
    public static void mergePositions(int posStart, GridRow[] gridRows, GridLine[] gridLines)
    {
        // Each row is preceded by its line, so gridLines needs gridRows.length + 1 entries.
        // Example: start 0, lines of size 1, and rows of 10 and 20 give lines at 0, 11 and 32, and
        // rows starting at 1 and 12.
        int pos = posStart;
        for (int i = 0; i < gridRows.length; i++)
        {
            GridLine gridLine = gridLines[i];
            GridRow gridRow = gridRows[i];

            gridLine.setPosition(pos);
            pos += gridLine.getSize();

            gridRow.setStart(pos);
            pos += gridRow.getSize();
        }

        gridLines[gridRows.length].setPosition(pos);
    }

    /** Returns the GridRow for position <code>v</code>.
     *
     * @param v The position to look for
     * @param rows The array of GridRow.
     * @param subLevelsToTest How may sublevels that should be tested recursively.
     * @return The GridRow or <code>null</code> if none was found.
     */
    public static GridRow getGridRow(int v, GridRow[] rows, int subLevelsToTest)
    {
        // Scans backwards, so the last matching row wins. Sub-rows are tried before their parent,
        // so the deepest match within subLevelsToTest is returned.
        for (int i = rows.length - 1; i >= 0; i--)
        {
            GridRow r = rows[i];

                    if (r.getGridRowCount() > 0)
            {
                if (subLevelsToTest > 0)
                {
                        GridRow gr = getGridRow(v, r.getGridRows(), subLevelsToTest - 1);
                        if (gr != null)
                                return gr;
                }
                }

            if (r.contains(v))
                return r;
        }
        return null;
    }

    /** Returns the GridRow that contains the given category
     * @param catId The category id to search for.
     * @param r The GridRow
     * @return The GridRow with the category or <code>null</code> if no GridRow contains the category.
     */
    public static GridRow getGridRowWithCategory(Object catId, GridRow r)
    {
        // Deep rows are tested first, so a matching descendant wins over r itself.
        GridRow[] rows = r.getGridRowsDeep();

        // The last iteration tests r itself
        for (int i = 0; i <= rows.length; i++)
        {
            GridRow row = (i < rows.length ? rows[i] : r);

            Filter f = row.getFilter();
            if (f instanceof CategoryFilter)
            {
                Category[] cats = ((CategoryFilter) f).getCategories();
                for(int j = 0; j < cats.length; j++)
                {
                    // catId must not be null.
                    if (catId.equals(cats[j].getId()))
                        return row;
                }
            }
        }

        return null;
    }

    /** Returns the min, pref and max size for all cells in the spec. Pref and max may be <code>null</code>.
     * @param spec The GridSegmentSpec
     * @return An array of length 3 with min, pref and max size.
     */
    public static Integer[] getCellSizeBounds(GridSegmentSpec spec)
    {
        GridSegment[] segments = spec.getSegments();

        boolean hasPref = false;
        boolean hasMax = false;

        int th_minSize = 0;
        int th_prefSize = 0;
        int th_maxSize = 0;

        for (int i = 0; i < segments.length; i++)
        {
            GridSegment s = segments[i];

            // Sums per cell, so each segment adds its cell size times its cell count.
            for (int cCount = 0; cCount < s.getCellCount(); cCount++)
            {
                AtNumber minCellSize = s.getMinCellSize();
                AtRefNumber prefCellSize = s.getPreferredCellSize();
                AtNumber maxCellSize = s.getMaxCellSize();

                if (minCellSize != null)
                    th_minSize += s.getMinCellSizeI();
                if (prefCellSize != null)
                {
                    th_prefSize += s.getPreferredCellSizeI();
                    hasPref = true;
                }

                // Once a cell has no maximum, the total is pinned at 1073741813 and stops growing.
                if (th_maxSize < 1073741813)
                {
                    if (maxCellSize == null)
                        th_maxSize = 1073741813;
                    else
                    {
                        th_maxSize += s.getMaxCellSizeI();
                        hasMax = true;
                    }
                }

            }
        }

        // The preferred size is never below the minimum. Example: three cells with min 10 and pref
        // 5 give a min of 30 and a pref of 30.
        int preferredSize = Math.max(th_minSize, th_prefSize);
        int maxSize = Math.min(1073741813, th_maxSize);

        return new Integer[] {new Integer(th_minSize),
                     (hasPref ? new Integer(preferredSize) : null),
                     (hasMax ? new Integer(maxSize) : null)};


    }

    /** Returns the sizes for a grid based on the sizes of all GridRows and the bounds in GridSegmentSpec.
     * @param rows The GridRows
     * @param layout The GridRowLayout
     * @param spec The GridSegmentSpec
     * @param rArea The total size that the grid shall fill
     * @param grow If the grid may grow beyond it's preferred size and fill the total rArea.
     * @return An int array with the sizes.
     */
    public static int[] getCellSizes(GridRow[] rows, GridRowLayout layout, GridSegmentSpec spec, int rArea, boolean grow)
    {
        if (MigUtil.NEW_SIZE_CALCULATIONS) {
            // Each row needs exactly one cell in the spec.
            if (rows.length != spec.getCellCount())
		        throw new IllegalArgumentException("Row count and cell count in spec not same! rowCount: " + rows.length + ", cellCount: " + spec.getCellCount());

            AtRefNumber[][] sizes = new AtRefNumber[spec.getCellCount()][];

            GridSegment[] rowSizeSegments = spec.getSegments();
            int group = 0;
            for (int i = 0; i < rowSizeSegments.length; i++)
            {
                GridSegment segment = rowSizeSegments[i];

                // One size entry per cell, taken from its segment's cell sizes. Any gaps are
                // filled from the layout's sizes for that row.
                for (int segIx = 0; segIx < segment.getCellCount(); segIx++)
                {
                    sizes[group] = new AtRefNumber[3];
                    sizes[group][0] = segment.getMinCellSize();
                    sizes[group][1] = segment.getPreferredCellSize();
                    sizes[group][2] = segment.getMaxCellSize();

                    Integer[] rowBounds = layout.getSizes(rows[group]);
                    for (int ii = 0; ii < 3; ii++)
                        if (sizes[group][ii] == null && rowBounds[ii] != null)
                            sizes[group][ii] = new AtFixed(rowBounds[ii].intValue());

                    group++;
                }
            }

            // The entries are per cell here, so a single distribution gives the final sizes.
            int[] container_sizes = Distributor.roundSizes(Distributor.distribute(sizes, rArea, grow));
            int[] cellSizes = new int[spec.getCellCount()];
            for (int i = 0; i < container_sizes.length; i++)
                cellSizes[i] = container_sizes[i];
            return cellSizes;
        }

        if (rows.length != spec.getCellCount())
            throw new IllegalArgumentException("Row count and cell count in spec not same! rowCount: " + rows.length + ", cellCount: " + spec.getCellCount());

        int[] cellSizes = new int[spec.getCellCount()];

        AtRefNumber[][] sizeSpecs = spec.getSizes();

        // The row group sizes, distributed from the min/pref/max sizes of the segments
        int[] rowGroupSizes = Distributor.roundSizes(Distributor.distribute(sizeSpecs, rArea, grow));

        GridSegment[] rowSizeSegments = spec.getSegments();
        int startRowIx = 0; // The next row clear for getting the rows sizes to be used for calculating the individual row sizes
        // The extra sizes adjustments for each individual row
        for (int i = 0; i < rowGroupSizes.length; i++)
        {
            GridSegment segment = rowSizeSegments[i];
            AtRefNumber[][] rowGroupSizeSpecs = new AtRefNumber[segment.getCellCount()][];
            for (int ii = 0; ii < rowGroupSizeSpecs.length; ii++)
            {
                // Rows are consumed in order, and startRowIx is where this segment's rows begin.
                GridRow row = rows[startRowIx + ii];

                rowGroupSizeSpecs[ii] = row.getSizes();

                // If no row sizes were set, use the size from the layout.
                Integer[] rowBounds = layout.getSizes(row);
                for (int iii = 0; iii < 3; iii++)
                    if (rowGroupSizeSpecs[ii][iii] == null && rowBounds[iii] != null)
                        rowGroupSizeSpecs[ii][iii] = new AtFixed(rowBounds[iii].intValue());
            }
            // This is the second pass. The segment's share is split among its rows with grow true,
            // so the rows fill exactly what their segment got.
            int[] rSizes = Distributor.roundSizes(Distributor.distribute(rowGroupSizeSpecs, rowGroupSizes[i], true));
            for (int ii = 0; ii < rSizes.length; ii++)
                    cellSizes[startRowIx++] = rSizes[ii];
        }

        return cellSizes;
    }

    /** Returns the index for position <code>v</code> in <code>rows</code>.
     *
     * @param v The position to look for
     * @param rows The array of GridRow.
     * @param atEdge If the first or last index shall use <code>v</code> as is without testing if it really is contained
     * in mentioned rows. This is helpful if the position is only specified within the edge pixel of a row.
     * @return The index or <code>null</code> if none was found.
     */
    public static Integer getGridRowIndex(int v, GridRow[] rows, boolean atEdge)
    {
        if (rows.length == 0)
            return null;

        // Outside the rows, atEdge clamps to the first or last index instead of returning null.
        if (v < rows[0].getStart())
            return atEdge ? new Integer(0) : null;
        if (v >= rows[rows.length - 1].getEnd())
            return atEdge ? new Integer(rows.length - 1) : null;

        for (int i = 0; i < rows.length; i++)
        {
            // A position equal to a row's end belongs to the following row.
            if (v < rows[i].getEnd())
                return new Integer(i);
        }

        return new Integer(rows.length - 1);
    }

    public static void registerRowListeners(PropertyChangeListener listener, GridRow[] rows, boolean register)
    {
        if (register)
        {
            for (int i = 0; i < rows.length; i++)
            {
                rows[i].addPropertyListener(listener, false);
            }
        }
        else
        {
            for (int i = 0; i < rows.length; i++)
            {
                rows[i].removePropertyListener(listener);
            }
        }
    }


}
