/*
 * Combines an ordered list of GridSegments into a grid of exactly cellCount cells, cutting or
 * stretching segments so their counts add up. It then totals their sizes into min, preferred and
 * max for the whole grid. The constructor does all the work, and the object does not change
 * afterwards. Which totals are used depends on MigUtil.NEW_SIZE_CALCULATIONS: either the sums made
 * here or the values from GridUtil.getCellSizeBounds. Serialization goes through IOUtil as XML,
 * rebuilt from the segments and cellCount properties.
 */
package com.solterio.calendar.grid;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

/** A class that contains all segments in a grid as well as min, pref, and max size
 * for the entire grid.
 */
public class GridSegmentSpec implements Serializable {

    private final transient GridSegment[] segments;

    private final transient int cellCount;
    private final transient int minSize;
    private final transient Integer preferredSize;
    private final transient Integer maxSize;

    /**
     * Holds one row per kept segment, each with that segment's whole-run min, pref and max sizes.
     */
    private final transient AtRefNumber[][] sizes;

    public GridSegmentSpec(int cellCount)
    {
        this(null, cellCount);
    }

    public GridSegmentSpec(int cellCount, AtRefNumber preferredSize)
    {
        this(new GridSegment[] {new GridSegment(cellCount, null, preferredSize, null)}, cellCount);
    }

    public GridSegmentSpec(GridSegment segment)
    {
        this(new GridSegment[] {segment}, segment.getCellCount());
    }

    public GridSegmentSpec(GridSegment[] segments, int cellCount)
    {
        if (cellCount == 0)
            throw new IllegalArgumentException("cellCount is 0");

        // Without segments, the grid becomes one segment of cellCount cells with no size bounds.
        if (segments == null || segments.length == 0)
            segments = new GridSegment[] {new GridSegment(cellCount, null, null, null)};

        int th_cellCount = 0;
        int th_minSize = 0;
        int th_prefSize = 0;
        long th_maxSize = 0;

        ArrayList sizesList = new ArrayList(segments.length + 1);
        ArrayList segList = new ArrayList(segments.length + 1);

        for(int i = 0; i < segments.length; i++)
        {
                    GridSegment segment = segments[i];
            // A null segment is skipped unless it is the last one, where it becomes a filler
            // segment with no bounds that takes up the remaining cells.
            if (segment == null && i < segments.length - 1)
                        continue;

            // The last segment (or one that overflows) is adjusted to fit the total cell count
            int segCellCount = (segment != null ? segment.getCellCount() : 0);
            // Example with cellCount 10 and segment counts 3, 4, 5: the third would reach 12, so
            // it is rebuilt with 3 cells. With counts 3 and 4, the last is stretched to 7. With 6,
            // 6, 2, the second is cut to 4 and the loop stops before the third.
            if (th_cellCount + segCellCount > cellCount ||
                i == segments.length - 1 && th_cellCount + segCellCount < cellCount)
            {
                segCellCount = cellCount - th_cellCount;

                if (segment != null)
                    segment = new GridSegment(segCellCount, segment.getMinCellSize(), segment.getPreferredCellSize(), segment.getMaxCellSize());
                else
                    segment = new GridSegment(segCellCount, null, null, null);
            }

                    th_cellCount += segCellCount;
            // The product is taken as a long so that a large count cannot overflow before the
            // cast.
            th_minSize += (int) ((long) segment.getMinCellSizeI() * segCellCount);
            // This stays a long because a segment without a max adds 1073741813 per cell, which
            // goes past int range after a few cells.
            th_maxSize += (long) segment.getMaxCellSizeI() * segCellCount;
                    // Once any segment lacks a plain preferred size, the total stays -1 and later
                    // segments are not added in.
                    if (th_prefSize != -1) {
                        int prefCSize = segment.getPreferredCellSizeI();
                        th_prefSize = prefCSize == -1 ? -1 : th_prefSize + prefCSize * segCellCount;
                    }

            segList.add(segment);

            sizesList.add(segment.getSegmentSizes());

            if (th_cellCount == cellCount)
                break;
        }

        // The fields must be set before GridUtil.getCellSizeBounds is called below, since that
        // method reads the segments back through getSegments on this partly built object.
        this.segments = (GridSegment[]) segList.toArray(new GridSegment[segList.size()]);

        sizes = new AtRefNumber[sizesList.size()][];
        for (int i = 0; i < sizes.length; i++)
            sizes[i] = (AtRefNumber[]) sizesList.get(i);

        this.cellCount = th_cellCount;

        if (MigUtil.NEW_SIZE_CALCULATIONS) {
            Integer[] bounds = GridUtil.getCellSizeBounds(this);
            this.minSize = bounds[0];
            this.preferredSize = bounds[1];
            this.maxSize = bounds[2];
        } else {
            this.minSize = th_minSize;
            this.preferredSize = th_prefSize != -1 ? new Integer(th_prefSize) : null;
            // Any total at or above 1073741813 means some segment had no max, so the grid has
            // none.
            this.maxSize = th_maxSize >= 1073741813L ? null : new Integer((int) th_maxSize);
        }
    }

    public int getCellCount()
    {
        return cellCount;
    }

    public int getMinSize()
    {
        return minSize;
    }

    public Integer getPreferredSize()
    {
        return preferredSize;
    }

    public Integer getMaxSize()
    {
        return maxSize;
    }

    public GridSegment[] getSegments()
    {
        return segments;
    }

    /**
     * Walks cumulative counts. With counts 3, 4, 3, cell 5 passes 3 and falls below 7, giving
     * index 1. An index past the end gives the last segment, and a negative one gives 0.
     */
    public int getSegmentIndexForCell(int cellInd)
    {
        int cCount = 0;
        for (int i = 0; i < segments.length; i++) {
            cCount += segments[i].getCellCount();
            if (cellInd < cCount)
                return i;
        }
        return segments.length - 1;
    }

    public GridSegment getSegmentForCell(int cellInd)
    {
        return segments[getSegmentIndexForCell(cellInd)];
    }

    /**
     * Matches by identity, so a segment that the constructor rebuilt while cutting or stretching
     * is not found through the original object that was passed in, and -1 is returned.
     */
    public int getFirstCellIndex(GridSegment segment)
    {
        int cCount = 0;
        for (int i = 0; i < segments.length; i++)
        {
            GridSegment s = segments[i];
            if (s == segment)
                return cCount;
            cCount += s.getCellCount();
        }
        return -1;
    }

    public AtRefNumber[][] getSizes()
    {
        return sizes;
    }

    // -------------------------------------------------
    // ------------------ Serialization ----------------
    // -------------------------------------------------

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private static Class c = null;
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        Class c = GridSegmentSpec.c != null ? GridSegmentSpec.c : (GridSegmentSpec.c = classForName("com.solterio.calendar.grid.GridSegmentSpec"));
        if (this.getClass() == c)
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    static Class classForName(String x0)
    {
        try
        {
            return Class.forName( x0 );
        }
        catch (ClassNotFoundException x0_1)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x0_1);
        }
    }

    static
    {
        IOUtil.setDelegate(GridSegmentSpec.c != null ? GridSegmentSpec.c : (GridSegmentSpec.c = classForName("com.solterio.calendar.grid.GridSegmentSpec")),
                new DefaultPersistenceDelegate(new String[]{"segments", "cellCount"}));
    }

    private static final long serialVersionUID = 1L;

}
