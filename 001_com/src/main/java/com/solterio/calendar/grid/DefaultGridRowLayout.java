package com.solterio.calendar.grid;

import com.solterio.calendar.layout.Distributor;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

public class DefaultGridRowLayout implements GridRowLayout {

    private static final AtRefNumber[] FIXED_ZERO_SIZES = new AtRefNumber[] {AtFixed.FIXED0, AtFixed.FIXED0, AtFixed.FIXED0};

    private final SizeSpec leafSpec;
    private final SizeSpec expandedSpec;
    private final SizeSpec foldedSpec;
    private final boolean fill;

    /**
     * Creates a new grid row layout with specified fill policy
     * @param fill Fill value for the leaf rows (non-folded)
     */
    public DefaultGridRowLayout(boolean fill)
    {
        this(fill, (SizeSpec) null);
    }

    /**
     * Creates a new default grid row layout
     * @param fill Fill leaf rows
     * @param defaultPreferredSize Preferred size of the leaf rows (non-folded)
     */
    public DefaultGridRowLayout(boolean fill, int defaultPreferredSize)
    {
        this(fill, new AtFixed(defaultPreferredSize));
    }

    /**
     * Creates a new default grid row layout
     * @param fill Fill leaf rows
     * @param defaultPreferredSize Preferred size of the leaf rows (non-folded)
     */
    public DefaultGridRowLayout(boolean fill, AtRefNumber defaultPreferredSize)
    {
        this(fill, null, defaultPreferredSize, null);
    }

    /**
     * Creates a new default grid row layout
     * @param fill Fill leaf rows
     * @param defaultMinimumSize Minimum size of the leaf rows (non-folded)
     * @param defaultPreferredSize Preferred size of the leaf rows (non-folded)
     * @param defaultMaximumSize Maximum size of the leaf rows (non-folded)
     */
    public DefaultGridRowLayout(boolean fill, AtNumber defaultMinimumSize, AtRefNumber defaultPreferredSize, AtNumber defaultMaximumSize)
    {
        this(fill, new SizeSpec(defaultMinimumSize, defaultPreferredSize, defaultMaximumSize));
    }

    /**
     * Creates a new default grid row layout
     * @param fill Fill leaf rows
     * @param defaultSize Default size of all nodes
     */
    public DefaultGridRowLayout(boolean fill, SizeSpec defaultSize)
    {
        this(fill, defaultSize, defaultSize, defaultSize);
    }

    /**
     * Creates a new default grid row layout
     * @param fill Fill leaf rows
     * @param leafSpec Leaf item size, default = null (no/do not change sizes)
     * @param expandedSpec Expanded branch item size, default = null (no/do not change sizes)
     * @param foldedSpec Folded branch item size, default = null (no/do not change sizes)
     */
    public DefaultGridRowLayout(boolean fill, SizeSpec leafSpec, SizeSpec expandedSpec, SizeSpec foldedSpec)
    {
        this.fill = fill;
        this.leafSpec = leafSpec;
        this.expandedSpec = expandedSpec;
        this.foldedSpec = foldedSpec;
    }

    public void layout(GridRow row)
    {
        if (row.getGridRowCount() > 0) {
            GridRow[] rows = row.getGridRowsDeep();
            GridLine[] gridLines = row.getGridLines();

            int linesSize = row.getGridLineProvider().configureGridLines(rows, gridLines);

            // Sizes are collected for every descendant in depth-first order, so sizesRef[i] lines
            // up with rows[i] returned by getGridRowsDeep().
            AtRefNumber[][] sizesRef = sizesFor(rows);

            // Grid line space is taken off before distribution so rows and lines together fill
            // exactly row.getSize().
            float[] sizes = Distributor.distribute(sizesRef, row.getSize() - linesSize, fill);
            // Rounding is done as a whole so the integer sizes stay consistent with the float
            // distribution, not truncated one by one.
            int[] iSizes = Distributor.roundSizes(sizes);

            for (int i = 0; i < sizesRef.length; i++)
                rows[i].setSize(iSizes[i]);

            // Positions are assigned only after all sizes are set, since each row's start depends
            // on the sizes of earlier rows and lines.
            GridUtil.mergePositions(row.getStart(), rows, gridLines);
        }
    }

    private AtRefNumber[][] sizesFor(GridRow[] cs)
    {
        AtRefNumber[][] sizesRef = new AtRefNumber[cs.length][];

        // Rows deeper than a folded row get zero size
        int hideLevel = Integer.MAX_VALUE / 2 - 10;

        for (int i = 0; i < sizesRef.length; i++) {

            GridRow row = cs[i];

            int level = row.getLevel();
            // Reaching a row at the folded row's own level means its subtree has ended in
            // depth-first order, so hiding stops.
            if (hideLevel == level)
                hideLevel = Integer.MAX_VALUE / 2 - 10;

            if (level > hideLevel) {
                // The shared zero array is never written to, because applySpec is not called for
                // hidden rows.
                sizesRef[i] = FIXED_ZERO_SIZES;

            } else if (row.isLeaf()) {
                sizesRef[i] = applySpec(row, leafSpec);

            } else {
                // A folded row itself keeps its folded size; only the rows below it are hidden.
                if (row.isFolded())
                    hideLevel = level;

                sizesRef[i] = applySpec(row, row.isFolded() ? foldedSpec : expandedSpec);
            }
        }

        return sizesRef;
    }

    private static AtRefNumber[] applySpec(GridRow row, SizeSpec spec)
    {
        // getSizes() returns a fresh array, so filling nulls here never changes the row's own
        // sizes.
        AtRefNumber[] sizes = row.getSizes();
        // A null spec leaves unset sizes as null, which later means "no constraint" for that slot.
        if (spec != null) {
            if (sizes[0] == null)
                sizes[0] = spec.getMinimumSize();

            if (sizes[1] == null)
                sizes[1] = spec.getPreferredSize();

            if (sizes[2] == null)
                sizes[2] = spec.getMaximumSize();
        }
        return sizes;
    }

    public Integer getMinimumSize(GridRow row)
    {
        return sizeAt(row, 0);
    }

    public Integer getPreferredSize(GridRow row)
    {
        return sizeAt(row, 1);
    }

    public Integer getMaximumSize(GridRow row)
    {
        return sizeAt(row, 2);
    }

    private Integer sizeAt(GridRow row, int index)
    {
        AtRefNumber ar = row.getSizes()[index];

        // Explicit absolute sizes win; the 1f reference is irrelevant for a fixed number.
        if (ar instanceof AtNumber)
            return new Integer(((AtNumber) ar).getIntValue(1f));

        if (row.isLeaf())
            return null;

        GridRow[] gridRows = row.getGridRowsDeep();
        AtRefNumber[][] sizesRef = sizesFor(gridRows);

        int size = 0;

        int sum = row.getSize();

        for (int i = 0; i < sizesRef.length; i++) {
            ar = sizesRef[i][index];

            // A missing minimum counts as zero, but a missing preferred or maximum size in any
            // child makes the whole total unknown (null).
            if (index == 0) {
                if (ar == null)
                    continue;

            } else if (ar == null) {
                return null;
            }

            // Relative child sizes are resolved against this row's current size.
            size += ar.getIntValue(sum);
        }

        int linesSize = row.getGridLineProvider().getGridLinesSize(gridRows);

        return new Integer(size + linesSize);
    }

    public Integer[] getSizes(GridRow row)
    {
        // A leaf has no children to sum, so all three sizes are unknown (nulls).
        if (row.isLeaf())
            return new Integer[3];

        GridRow[] gridRows = row.getGridRowsDeep();
        AtRefNumber[][] sizesRef = sizesFor(gridRows);

        int[] is = new int[3];

        int refSize = row.getSize();

        for (int i = 0; i < is.length; i++) {

            for (int k = 0; k < sizesRef.length; k++) {
                AtRefNumber ar = sizesRef[k][i];

                if (i == 0) {
                    if (ar == null)
                        continue;

                } else if (ar == null) {
                    // -1 marks "unknown" and stops summing; it is mapped to null below, so a real
                    // total of -1 cannot occur from non-negative sizes.
                    is[i] = -1;
                    break;
                }

                is[i] += ar.getIntValue(refSize);
            }
        }

        int linesSize = row.getGridLineProvider().getGridLinesSize(gridRows);

        // Line space is added to every known total; the minimum is never null.
        return new Integer[] {
            new Integer(is[0] + linesSize),
            is[1] == -1 ? null : new Integer(is[1] + linesSize),
            is[2] == -1 ? null : new Integer(is[2] + linesSize)
        };
    }
}
