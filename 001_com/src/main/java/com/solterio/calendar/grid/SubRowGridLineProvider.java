/*
 * Makes one line per row boundary, rows.length + 1 in all, each a clone of a single template line,
 * and hides a line by setting its size to 0. Line i sits before row i, and the last line sits
 * after the final row. isHidden decides each line from the edge flags, from whether the row below
 * is an unfolded non-leaf when hideSubRows is set, and from whether that row's parent is folded
 * upwards. getGridLinesSize gives the same total as configureGridLines without changing any line.
 */
package com.solterio.calendar.grid;

import java.awt.Paint;

/** A GridLineProvider that gives every row the same kind of line, hiding some of them depending on the rows. */
public class SubRowGridLineProvider implements GridLineProvider {

    private final boolean showFirst;
    private final boolean showLast;
    private final boolean hideSubRows;
    
    private final GridLine line;
    
    public SubRowGridLineProvider(int lineSize, Paint linePaint, boolean hideSubRows)
    {
        // This constructor hides both edge lines.
        this(false, false, new GridLine(0, lineSize, linePaint), hideSubRows);
    }

    public SubRowGridLineProvider(boolean showFirst, boolean showLast, GridLine line, boolean hideSubRows) {
        this.showFirst = showFirst;
        this.showLast = showLast;
        this.hideSubRows = hideSubRows;
        this.line = line;
    }
    
    public GridLine[] createGridLines(GridRow[] rows)
    {
        GridLine[] gLines = new GridLine[rows.length + 1];
        for (int i = 0; i < gLines.length; i++)
            gLines[i] = line.cloneGridLine();
        return gLines;
    }

    public int configureGridLines(GridRow[] rows, GridLine[] gLines)
    {
        int totSize = 0;

        int lineSize = line.getSize();
        for (int i = 0; i < gLines.length; i++)
        {
            int lSize = (isHidden(rows, i) ? 0 : lineSize);
            gLines[i].setSize(lSize);
            totSize += lSize;
        }
        return totSize;
    }

    public int getGridLinesSize(GridRow[] rows)
    {
        int totSize = 0;

        int lineSize = line.getSize();
        for (int i = 0; i <= rows.length; i++)
        {
            if (!isHidden(rows, i))
                totSize += lineSize;
        }

        return totSize;
    }

    private final boolean isHidden(GridRow[] rows, int ix)
    {
        // For the trailing line ix equals rows.length and there is no row below it, so every row
        // check is guarded by ix < rows.length.
        if (hideSubRows && ix < rows.length && (rows[ix].isLeaf() == false && rows[ix].isFolded() == false))
            return true;

        if ((ix == 0 && showFirst == false) || (ix == rows.length && showLast == false))
            return true;

        if (ix < rows.length && rows[ix].getParent().isFoldedUpwards())
            return true;

        return false;
    }

}
