package com.solterio.util.dates;

import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;

/** The union of a base DateRange and a temporary end DateRange. For some uses, such as showing a date range to the user while the user is in the
 * middle of setting the date range, union-ish behaviour (but not exactly) is needed.
 * This class can also handle setting a tempEnd after a new base has been set.
 * The difference between setting a tempEnd and an actual change of the base is that when the tempEnd is set the base is left alone
 *  but when a new base is set any temp end is cleared. <br>
 *
 * Note: The end DateRange will be considered a temporary part of the union, while the base
 * will be untouched. If the end DateRange is null it has not effect on the union.
 *
 */
public class DateRangeUnion {

    public MutableDateRange base = null; // The base DateRange
    public MutableDateRange end  = null; // The end DateRange
    private       int              type            = 0; // Some type the client might want to set
    private       DateRangeRounder rounder         = null;
    /**
     * Listeners are not serialized. The listener class is loaded lazily and cached in the static
     * field below.
     */
    private transient ListenerSet     listeners          = new ListenerSet((dateChangeListenerClass != null ? dateChangeListenerClass : (dateChangeListenerClass = classForName("com.solterio.util.dates.DateChangeListener"))));
    private static Class dateChangeListenerClass;
    
    public DateRangeUnion() {
    }

    /**
     *
     * @param base the new DateRange to use as base
     */
    public DateRangeUnion(DateRangeI base) {
        this(base, 0);
    }

    /**
     *
     * @param base the new DateRange to use as base
     * @param type the client's type
     */
    public DateRangeUnion(DateRangeI base, int type) {
        // A new DateRange is built from the argument, so the caller's instance is not stored as
        // the base.
        this.base = new DateRange(base);
        this.type = type;
    }

    /**
     * Sets the base and temp end DateRange, and notifies DateChangeListeners about the change. If the resulting base or end DateRange
     * are the same as the current, nothing is done.
     *
     * @param base the new DateRange to use as base
     * @param end The end DateRange to use in union operations, immediately after setting it
     * @return the new union DateRange or null if nothing was done
     */
    public MutableDateRange setBaseAndTempEnd(final DateRangeI base, final DateRangeI end)  {
        // Does nothing, and fires no event, only when both the base and the end already match.
        if (MigUtil.equals(this.base, base) && MigUtil.equals(this.end, end)) return null;

        MutableDateRange u = getUnion(true);
        ImmutableDateRange uOld = u != null ? u.getImmutable() : null;

        // setBase and setTempEnd each fire their own event before the combined event below.
        setBase(base);
        setTempEnd(end);

        // The returned range spans both the union before the change and the union after it.
        u = u != null ? u.union(getUnion(true)) : getUnion(true);

        fireDateChange(uOld, getUnion(true), type);

        return u;
    }

    /**
     * Sets the base DateRange, and clears any temp end data that might have been set. Notifies DateChangeListeners about the change.
     * If the given base DateRange is the same as the current, nothing is done.
     * 
     * @param base the new DateRange to use as base
     * @return The new union DateRange or null if nothing was done
     */
    public MutableDateRange setBase(final DateRangeI base)  {
        if (MigUtil.equals(this.base, base)) return null;

        MutableDateRange u = getUnion(true);
        ImmutableDateRange uOld = u != null ? u.getImmutable() : null;

        // This stores a new DateRange built from the argument. Setting a base always discards the
        // temporary end, even when the same end is set again.
        this.base = base != null ? new DateRange(base) : null;
        end = null;

        // The returned range is the old union extended by the new base, or the new base when there
        // was no union before.
        u = u != null ? u.union(base) : this.base;

        fireDateChange(uOld, getUnion(true), type);

        return u;
    }

    /**
     * Sets the temporary end DateRange to the given DateRange. Notifies DateChangeListeners about the change unless the given end
     * DateRange were the same as the current one.
     *
     * @param end The end DateRange to use in union operations, immediately after setting it
     * @return the new union DateRange or null if nothing was done
     */
    public MutableDateRange setTempEnd(final DateRangeI end)  {
        // A temporary end is ignored while there is no base, because the union is then undefined.
        if (base == null || MigUtil.equals(this.end, end)) return null;

        MutableDateRange u = getUnion(true);
        ImmutableDateRange uOld = u != null ? u.getImmutable() : null;

        if (end != null) {
            if (this.end == null) {
                this.end = new DateRange(end);
            } else {
                // The existing end instance is reused and updated in place instead of being
                // replaced.
                this.end.setToRange(end);
            }
        } else {
            this.end = null;
        }

        // This cannot be null here, because base is non-null and getUnion then always returns a
        // range. The result is the old union extended by the new end.
        if (this.end != null) u.union(this.end);

        fireDateChange(uOld, getUnion(true), type);

        return u;
    }

    /** Returns the union of the base and end DateRanges. If they don't overlap, then it will be a range spanning them both.
     *
     * @param newInstance if true the resulting range is sorted
     * @return the union of the base and end DateRanges, null if base is null
     */
    public MutableDateRange getUnion(boolean newInstance)  {
        if (base == null) return null;

        // The union is built on a fresh copy, so sorting and rounding never change base or end.
        MutableDateRange u = new DateRange(base);
        if (end != null) u.addRange(end);

        if (newInstance) u.sort(true);

        // Rounding happens after sorting whenever a rounder is set, including when newInstance is
        // false.
        if (rounder != null) rounder.round(u);

        return u;
    }

    public int getType() {
        return type;
    }

    public void setType(int type, boolean fireEvent) {
        if (this.type != type) {
            this.type = type;
            if (fireEvent) {
                MutableDateRange dr = getUnion(true);
                // The same range is passed as both old and new, so listeners see only the change
                // of type.
                fireDateChange(dr, dr, type);
            }
        }
    }

    /** Sets the rounder for this DateRangeUnion instance.
     *
     * @param rounder
     */
    public void  setRounder(DateRangeRounder rounder)  {
        this.rounder = rounder;
    }

    /** Returns the rounder for this DateRangeUnion instance.
     *
     * @return the rounder for this DateRangeUnion instance
     */
    public DateRangeRounder  getRounder()  {
        return rounder;
    }

    /** Adds a DateChangeListener to this DateRangeUnion instance.
     *
     * @param l
     */
    public void addDateChangeListener(DateChangeListener l)  {
        addDateChangeListener(l, false);
    }

    /** Adds a DateChangeListener to this DateRangeUnion instance.
     *
     * @param l
     */
    public void addDateChangeListener(DateChangeListener l, boolean async)  {
        listeners.add(l, async);
    }

    /** Removes a DateChangeListener.
     * @param l
     */
    public void removeDateChangeListener(DateChangeListener l)  {
        listeners.remove(l);
    }

    /** Creates a DateChangeEvent and fires it.
     *
     * @param start the old date range
     * @param end the new date range
     * @param type
     */
    protected void fireDateChange(DateRangeI start, DateRangeI end, int type)  {
        listeners.fireEvent(new DateChangeEvent(this, start, end, type));
    }

    static Class classForName(String className){try{try{return Class.forName(className);}catch(ClassNotFoundException cfe){throw (Error)(new NoClassDefFoundError().initCause(cfe));}}catch(Throwable e){throw rethrowUnchecked(e);}}
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e)throws T{throw (T)e;}
}
