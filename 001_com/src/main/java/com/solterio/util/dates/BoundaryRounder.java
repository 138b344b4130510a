package com.solterio.util.dates;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/** This class rounds a date range to the closest boundary. It can also set a minimum and maximum size of the range.
 */
public class BoundaryRounder implements DateRangeRounder {

    /**
     * Every instance field is transient, so default serialization writes none of them. State is
     * carried only through the XML written by writeObject, which rebuilds the object through the
     * constructor.
     */
    private final transient int boundaryType; // Type of boundary to round to
    private final transient boolean roundStart; // True if the start should be rounded
    private final transient boolean roundEnd; // True if the end should be rounded
    private final transient boolean keepSameLength; // If true, then length of range will remain the same, when only one of the ends is rounded
    private final transient int minimumSize; // Minimum number of boundary units to set the range to
    private final transient int maximumSize; // Maximum number of boundary units to set the range to
    private final transient int cutAlignment; // Alignment used when resizing, 0 means derived from the rounded ends

    private static final long   serialVersionUID = 1L;
    private static       Class  selfClass        = null;
    
    static {
        // The property names must stay in the same order as the parameters of the seven-argument
        // constructor. The XML decoder reads each one through its getter and passes the values
        // back to that constructor in this order.
        IOUtil.setDelegate(selfClass != null ? selfClass : (selfClass = classForName("com.solterio.util.dates.BoundaryRounder")), new DefaultPersistenceDelegate(new String[] {"boundaryType", "roundStart", "roundEnd", "keepSameLength", "minimumSize", "maximumSize", "cutAlignment"}));
    }
    
    /** Creates a <code>BoundaryRounder</code> instance. Both start and end is rounded, range will not keep it's length
     * and no minimum or maximum size is set.
     *
     * @param boundaryType the boundary type to use
     */
    public BoundaryRounder(int boundaryType) {
        this(boundaryType, true, true, false, null, null, null);
    }

    /** Creates a <code>BoundaryRounder</code> instance. No minimum or maximum size is set.
     *
     * @param boundaryType the boundary type to use
     * @param roundStart Will round the start of the DateRange if true
     * @param roundEnd Will round the end of the DateRange if true
     * @param keepSameLength If true the length of the DateRange is not altered, only one of roundStart or roundEnd can be true if keepSameLength also is true
     */
    public BoundaryRounder(int boundaryType, boolean roundStart, boolean roundEnd, boolean keepSameLength) {
        this(boundaryType, roundStart, roundEnd, keepSameLength, null, null, null);
    }

    /** Creates a <code>BoundaryRounder</code> instance.
     *
     * @param boundaryType the boundary type to use
     * @param roundStart Will round the start of the DateRange if true
     * @param roundEnd Will round the end of the DateRange if true
     * @param keepSameLength If true the length of the DateRange is not altered, only one of roundStart or roundEnd can be true if keepSameLength also is true
     * @param minimumSize Minimum number of boundaryType units, if null no minimum is used
     * @param maximumSize Maximum number of boundaryType units, if null no maximum is used
     * @param cutAlignment The alignment to use when resizing the DateRange, see DateRangeI.setSize() for alignment props, if null the alignment is chosen from which ends are rounded
     * @exception IllegalArgumentException If minSize > maxSize
     * @exception IllegalArgumentException If keepSameLength and both roundStart and roundEnd are true, not possible to keep same length when rounding to boundary at both ends 
     * @exception IllegalArgumentException If both roundStart and roundEnd are false, pointless 
     */
    public BoundaryRounder(int boundaryType, boolean roundStart, boolean roundEnd, boolean keepSameLength, Integer minimumSize, Integer maximumSize, Integer cutAlignment) {
        this.boundaryType   = boundaryType;
        this.roundStart     = roundStart;
        this.roundEnd       = roundEnd;
        this.keepSameLength = keepSameLength;

        // With no minimum given, this sentinel lies far below any size taken with Math.abs, so the
        // minimum check does not trigger.
        this.minimumSize    = minimumSize != null ? minimumSize.intValue() : -1073741814;
        // With no maximum given, this sentinel lies far above any ordinary size, so the maximum
        // check does not trigger.
        this.maximumSize    = maximumSize != null ? maximumSize.intValue() : 1073741813;
        this.cutAlignment   = cutAlignment != null ? cutAlignment.intValue() : 0;

        // The size check runs first, so with both limits left null it never throws here.
        if (this.minimumSize > this.maximumSize) {
            throw new IllegalArgumentException("minSize > maxSize!");
        } else if (keepSameLength && roundStart && roundEnd) {
            throw new IllegalArgumentException("keepSameLength can't be true if both ends of a DateRange are rounded!");
        } else if (roundStart == false && roundEnd == false) {
            throw new IllegalArgumentException("Both roundStart and roundeEnd can not be false!");
        }
    }

    /** Rounds a DateRange according to the rounding specs for this rounder.
     * 
     * @param d the DateRange to round
     * @return the same <code>DateRange</code> instance that was given as argument
     * @see DateRangeRounder#round(com.solterio.util.dates.MutableDateRange)
     */
    public MutableDateRange round(MutableDateRange d) {
        // Paired with allowEvents before the return; any new exit path must keep the pair
        // balanced.
        d.postponeEvents();
        // The length is measured before any end is moved, so it reflects the caller's range and
        // not the rounded one.
        long length = keepSameLength ? d.getMillisSpanned(false, true) : 0;

        int bType = boundaryType;
        if (!d.getHasTime()) {
            bType = Math.min(bType, 44); // Limit the boundary type when the range has no time part
        }

        if (roundStart) {
            d.setStartToBoundaryExpand(bType);
        }

        if (roundEnd) {
            d.setEndToBoundaryExpand(bType);
        }

        if (keepSameLength) {
            if (roundStart) {
                d.setEndMillis(d.getStartMillis() + length, true);
            } else {
                // This branch runs only when just the end is rounded, so the start is pulled back
                // to restore the original length.
                d.setStartMillis(d.getEndMillis(true) - length);
            }
        }

        // The size is measured in bType, which is the possibly clamped type, so the limits are
        // compared in the same units that setSize uses below.
        int absSize = Math.abs(d.getSize(bType, false));

        if (absSize < minimumSize || absSize > maximumSize) {
            // The start and end of the unrounded side are saved because setSize may move them. The
            // value 0 stored for a rounded side is never read.
            long startBkup = roundStart ? 0 : d.getStartMillis();
            long endBkup   = roundEnd ? 0 : d.getEndMillis();
            // The alignment depends on which ends are rounded: both give 1000, end only gives
            // 1002, start only gives 1003. A non-zero cutAlignment overrides this choice.
            int  align     = roundStart && roundEnd ?  1000 : (roundEnd ? 1002 : 1003);
            if (cutAlignment != 0) align = cutAlignment;

            d.setSize(bType, absSize < minimumSize ? minimumSize : maximumSize, align);

            // This restores the unrounded side, so that resizing only moves the ends this rounder
            // is configured to round.
            if (roundStart == false) {
                d.setStartMillis(startBkup);
            }
            if (roundEnd == false) {
                d.setEndMillis(endBkup, false);
            }
        }

        d.allowEvents();
        return d;
    }

    public int getBoundaryType() {
        return boundaryType;
    }

    public int getCutAlignment() {
        return cutAlignment;
    }

    public boolean getKeepSameLength() {
        return keepSameLength;
    }

    public int getMinimumSize() {
        return minimumSize;
    }

    public int getMaximumSize() {
        return maximumSize;
    }

    public boolean getRoundStart() {
        return roundStart;
    }

    public boolean getRoundEnd() {
        return roundEnd;
    }


    // Serialization stuff
    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only an exact BoundaryRounder writes its XML form. A subclass writes nothing through
        // this method.
        if (getClass() == (selfClass != null ? selfClass : (selfClass = classForName("com.solterio.util.dates.BoundaryRounder")))) IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }

    /**
     * A missing class is turned into NoClassDefFoundError. The generic rethrow below throws any
     * checked Throwable without declaring it.
     */
    static Class classForName(String className){try{try{return Class.forName(className);}catch(ClassNotFoundException cfe){throw (Error)(new NoClassDefFoundError().initCause(cfe));}}catch(Throwable e){throw rethrowUnchecked(e);}}
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e)throws T{throw (T)e;}
}
