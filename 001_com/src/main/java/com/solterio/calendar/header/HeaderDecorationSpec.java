package com.solterio.calendar.header;

import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

/**
 * Class that decorates a header.
 */
public class HeaderDecorationSpec {

    /**
     * The rows that shall be painted.
     */
    private final CellDecorationRow[] rows;

    /**
     * The degree of rotation to use when painting the labels, one for each grid level.
     */
    private final int[] labelRots;

    /**
     * The anti alias hints, one for each grid level.
     */
    private final int[] antiAliasHints;


    // -----------------------------------------------------------------------------------------
    // -- Transient properties
    // -----------------------------------------------------------------------------------------

    /**
     * An array of sizes, one for each row
     */
    private transient AtRefNumber[] sizes = null;

    /**
     * An array of getMergeBoundaryType, one for each row
     */
    private transient int[] rangeTypes = null;

    // -----------------------------------------------------------------------------------------------------------
    // -- Constructors
    // -----------------------------------------------------------------------------------------------------------

    /**
     * Constructor for the grid. The anti alias hint will be 9.
     *
     * @param row           The row that shall be painted.
     * @param labelRot      The degree of rotation to use when painting the labels in this grid column
     * @param needRepaintOfUnimportantLayer
     *                      Not used.
     */
    public HeaderDecorationSpec(CellDecorationRow row, int labelRot, boolean needRepaintOfUnimportantLayer) {
        // The repaint flag is ignored.
        this(new CellDecorationRow[] {row}, labelRot, 9);
    }

    /**
     * Constructor for the grid. The anti alias hint will be 9.
     *
     * @param rows          The rows that shall be painted.
     * @param labelRot      The degree of rotation to use when painting the labels in this grid column
     * @param needRepaintOfUnimportantLayer
     *                      Not used.
     */
    public HeaderDecorationSpec(CellDecorationRow[] rows, int labelRot, boolean needRepaintOfUnimportantLayer) {
        this(rows, labelRot, 9);
    }

    /**
     * Constructor for the grid.
     *
     * @param row           The row that shall be painted.
     * @param labelRot      The degree of rotation to use when painting the labels in this grid column
     * @param antiAliasHint Give a hint to the paint layer that a row has AA text.
     */
    public HeaderDecorationSpec(CellDecorationRow row, int labelRot, int antiAliasHint) {
        this(new CellDecorationRow[] {row}, labelRot, antiAliasHint);
    }

    /**
     * Constructor for the grid.
     *
     * @param rows          The rows that shall be painted at the same time.
     * @param labelRot      The degree of rotation to use when painting the labels in this grid column
     * @param antiAliasHint Give a hint to the paint layer that a row has AA text.
     */
    public HeaderDecorationSpec(CellDecorationRow[] rows, int labelRot, int antiAliasHint) {
        // Single values become one-element arrays, and the per-row getters then use that value for
        // every row.
        this(rows, new int[] {labelRot}, new int[] {antiAliasHint});
    }

    /**
     * Constructor for the grid.
     *
     * @param rows            The rows that shall be painted at the same time.
     * @param labelRotOnLevel ...rots for each grid level up to the leaf nodes
     * @param antiAliasHints  ...anti alias hints for each grid level up to the leaf nodes
     */
    public HeaderDecorationSpec(CellDecorationRow[] rows, int[] labelRotOnLevel, int[] antiAliasHints) {
        // Both arrays must have at least one entry, since the getters fall back to the last one.
        // rows is not checked, and a null rows array fails later in getSizes or getRow.
        if (labelRotOnLevel.length < 1 || antiAliasHints.length < 1)
            throw new IllegalArgumentException("Array length must be > 0!");
        this.rows = rows;
        this.labelRots = labelRotOnLevel;
        this.antiAliasHints = antiAliasHints;
    }

    // -----------------------------------------------------------------------------------------
    // -- Sizes, grid spec
    // -----------------------------------------------------------------------------------------

    /**
     * Returns the sizes of the rows, created and cached on first call.
     *
     * @return AtRefNumber[] one size for each row.
     */
    public AtRefNumber[] getSizes() {
        if (sizes == null) {
            // The cache is filled once. Sizes changed later on the rows are not seen, and the
            // returned array is shared with every caller.
            sizes = new AtRefNumber[rows.length];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = rows[i].getSize();
            }
        }

        return sizes;
    }

    /**
     * Returns the merge boundary types of the rows, created and cached on first call.
     *
     * @return int[] one merge boundary type for each row.
     */
    public int[] getRangeTypes() {
        if (rangeTypes == null) {
            // Cached the same way as getSizes, so later changes to a row's merge boundary type are
            // not seen.
            rangeTypes = new int[rows.length];
            for (int i = 0; i < rangeTypes.length; i++) {
                rangeTypes[i] = rows[i].getMergeBoundaryType();
            }
        }

        return rangeTypes;
    }

    /**
     * The row at the specified index in the containing rows, or the last row if the index is too large.
     * @param row Index in the containing rows
     * @return CellDecorationRow The row
     */
    public CellDecorationRow getRow(int row) {
        // Indexes past the end clamp to the last row. A negative index or an empty rows array
        // throws.
        return rows[row >= rows.length ? rows.length - 1 : row];
    }

    /**
     * The degree of rotation to use when painting the labels in this grid column.
     *
     * @return int labelRot
     */
    public int getLabelRot() {
        return labelRots[0];
    }

    /**
     * The anti alias hint for the first level.
     *
     * @return int antiAliasHint
     */
    public int getAntiAliasHint() {
        return antiAliasHints[0];
    }

    /**
     * The degree of rotation to use when painting the labels in this grid column.
     *
     * @param row The row this rotation applies to
     * @return int labelRot
     */
    public int getLabelRot(int row) {
        // Rows past the array use the last entry. For example, rotations {0, 90} give 90 for rows
        // 1, 2, 3 and so on.
        if (row >= labelRots.length)
            return labelRots[labelRots.length - 1];
        return labelRots[row];
    }

    /**
     * The anti alias hint for the specified row.
     *
     * @param row The row this hint applies to
     * @return int antiAliasHint
     */
    public int getAntiAliasHint(int row) {
        // Clamped to the last hint the same way as the label rotations.
        if (row >= antiAliasHints.length)
            return antiAliasHints[antiAliasHints.length - 1];
        return antiAliasHints[row];
    }

    /**
     * If this header contains any mouse effects
     * @return boolean true if mouse effects exists
     */
    public boolean hasMouseEffects() {
        // Null rows and null entries count as having no mouse effects.
        if (rows != null)
            for (int i = 0; i < rows.length; i++) {
                CellDecorationRow row = rows[i];
                if (row != null && row.hasMouseEffects())
                    return true;
            }
        return false;
    }

}
