package com.solterio.util.repetition;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A default implementation of the {@link Repetition} interface.<br>
 * <br>
 * For {@link java.io.Serializable} this implementation acts as a proxy using XML by default. If extending this
 * implementation a delegate has to be registered.<br>
 * <br>
 * Understanding the offset, interval and start index & end index can be moderately tricky so please see the javadocs for the individual
 * parts.
 */
public class DefaultRepetition implements Repetition
{
// -------------------------- CONSTANTS --------------------------

    /**
     * This interval value means the {@link #appliesTo(int, int)} method will only return true for the index corresponding
     * to the value of the offset of the class. I.e. The repetition will only take place once.
     */
    public static final int INTERVAL_ONCE = Integer.MAX_VALUE;

    /**
     * This offset value means the offset will index the last item in the list and the count will be ignored.
     */
    public static final int OFFSET_LAST = Integer.MAX_VALUE;

// --------------------------- CONSTRUCTORS ---------------------------

    /**
     * Creates a DefaultRepetition with offset = 0, interval = 1 (every index)
     */
    public DefaultRepetition()
    {
        this(0, 1, null, null);
    }

    /**
     * Creates a DefaultRepetition with the specified offset and interval.
     *
     * @param offset the offset
     * @param interval the interval
     * @see #getOffset()
     * @see #getInterval()
     */
    public DefaultRepetition(int offset, int interval)
    {
        this(offset, interval, null, null);
    }

    /**
     * Creates a DefaultRepetition that only applies every {@code interval} index, starting at {@code offset}.
     *
     * @param offset the offset, also the first index of the repetition
     * @param end the last index of the repetition. Ignored if less than {@code offset}.
     * @param interval the interval
     */
    public DefaultRepetition(int offset, int end, int interval)
    {
        // The offset also becomes the inclusive lower bound. An end value below the offset leaves
        // no upper bound at all.
        this(offset, interval, new AtStart(offset), end >= offset ? new AtStart(end) : null);
    }

    /**
     * Creates a DefaultRepetition with the specified offset and interval.
     *
     * @param offset the offset
     * @param interval the interval
     * @param startIndex start value is inclusive. The least smallest the DefaultRepetition can be. May be {@code null}
     * for no lower limit.
     * @param endIndex the end value is inclusive. The highest value the DefaultRepetition can be. May be {@code null}
     * for no upper limit.
     * @see #getOffset()
     * @see #getInterval()
     */
    public DefaultRepetition(int offset, int interval, AtRefRangeNumber startIndex, AtRefRangeNumber endIndex)
    {
        this.offset = offset;
        this.interval = interval;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * Index checks run in order: inclusive start and end bounds first, then either the last-item
     * test, the single-index test, or the interval test. Bounds are resolved against the range
     * 0..count.
     */
    public boolean appliesTo(int index, int count)
    {
        if(startIndex != null && index < startIndex.getValue(0, count))
            return false;

        if(endIndex != null && index > endIndex.getValue(0, count))
            return false;

        if(offset == OFFSET_LAST)
        {
            // With OFFSET_LAST the interval is ignored and only the final index matches. A count
            // of 0 matches nothing.
            if(index == count - 1)
                return true;

            return false;
        }
        else
        {
            // INTERVAL_ONCE matches only when index equals the offset exactly.
            if(interval == INTERVAL_ONCE)
            {
                if(index == offset)
                    return true;

                return false;
            }
            else if((index - offset) % interval == 0)
            {
                return true;
            }

            return false;
        }
    }

    /**
     * Returns the offset of this DefaultRepetition
     *
     * @return the offset of this DefaultRepetition. This can also be {@link #OFFSET_LAST} which means the offset
     * indexes the last item (index) in a list.
     */
    public int getOffset()
    {
        return offset;
    }

    /**
     * Returns the interval of this DefaultRepetition
     *
     * @return the interval of this DefaultRepetition. This can also be {@link #INTERVAL_ONCE} which means the
     * repetition only applies to one index in the list.
     */
    public int getInterval()
    {
        return interval;
    }

    /**
     * May be {@code null} to imply no lower limit.
     *
     * startIndex inclusive.
     */
    public AtRefRangeNumber getStartIndex()
    {
        return startIndex;
    }

    /**
     * May be {@code null} to imply no upper limit.
     *
     * endIndex inclusive.
     */
    public AtRefRangeNumber getEndIndex()
    {
        return endIndex;
    }

    public String toString()
    {
        return "Start at: " + offset + " and repeat every: " + interval + (startIndex != null ? ", startIndex: " + startIndex : "") + (endIndex != null ? ", endIndex: " + endIndex : "");
    }

    public boolean equals(Object o)
    {
        if(this == o) return true;
        if(!(o instanceof DefaultRepetition)) return false;

        final DefaultRepetition that = (DefaultRepetition) o;

        if(interval != that.interval) return false;
        if(offset != that.offset) return false;
        if(!MigUtil.equals(endIndex, that.endIndex)) return false;
        if(!MigUtil.equals(startIndex, that.startIndex)) return false;

        return true;
    }

// --------------------------- Serialization methods -----------------------------

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException
    {
        // Only an exact DefaultRepetition is written as XML. A subclass must register its own
        // delegate.
        if(getClass() == (repetitionClass == null ? (repetitionClass = classForName("com.solterio.util.repetition.DefaultRepetition")) : repetitionClass))
            IOUtil.writeAsXML(oos, this);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
    }

// -------------------------- STATIC METHODS --------------------------

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            NoClassDefFoundError ncdfError = new NoClassDefFoundError();
            ncdfError.initCause(ex);
            throw ncdfError;
        }
    }

    /**
     * Registers the persistence delegate.
     */
    static
    {
        // Registers the constructor argument names so the XML encoder can rebuild instances
        // through the four-argument constructor. These names must match the getters.
        IOUtil.setDelegate(DefaultRepetition.repetitionClass == null ? (repetitionClass = classForName("com.solterio.util.repetition.DefaultRepetition")) : DefaultRepetition.repetitionClass, new DefaultPersistenceDelegate(new String[]{"offset", "interval", "startIndex", "endIndex"}));
    }

// -------------------------- INSTANCE VARIABLES --------------------------

    private final transient int offset;
    private final transient int interval;
    private final transient AtRefRangeNumber startIndex;
    private final transient AtRefRangeNumber endIndex;

    private static final long serialVersionUID = 1;
    private static Class repetitionClass;
}
