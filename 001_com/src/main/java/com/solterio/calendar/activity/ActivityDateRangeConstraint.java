/*
 * Aligns the start or end of target activities to a limit taken from source activities: the
 * earliest source start when sourceStart is true, otherwise the latest source end. enforce writes
 * that limit into each target's base date range, and isValid checks the same condition without
 * changing anything. Serialization goes through IOUtil as XML, and a persistence delegate rebuilds
 * the object from its two flags.
 */
package com.solterio.calendar.activity;

import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class ActivityDateRangeConstraint implements ActivityConstraint, Serializable
{
    /**
     * Registers an XML persistence delegate that rebuilds an instance by passing the sourceStart
     * and targetStart properties to the two-argument constructor, because the class has no no-arg
     * constructor.
     */
    static
    {
        IOUtil.setDelegate(ActivityDateRangeConstraint.class, new DefaultPersistenceDelegate(
            new String[] { "sourceStart", "targetStart" }));
    }

    /**
     * Transient because the object is serialized as XML through IOUtil, not field by field.
     */
    private transient final boolean sourceStart;
    private transient final boolean targetStart;


    public ActivityDateRangeConstraint(boolean abPreserveSourceStart, boolean abForceTargetStart)
    {
        sourceStart = abPreserveSourceStart;
        targetStart = abForceTargetStart;
    }



    /**
     * Each target's range is cloned, changed, then set back as an immutable range. Example: source
     * starts 10 and 5 with sourceStart true give a limit of 5, so with targetStart true every
     * target's start becomes 5.
     */
    public void enforce(Activity[] aoSources, Activity[] aoTargets) throws PropertyVetoException
    {
        // findLimit reads aoSources[0], so at least one source is required even when there are no
        // targets.
        long mlLimit = findLimit(aoSources, sourceStart);

        for (int i = 0; i < aoTargets.length; i++) {
            MutableDateRange mutableDateRange = aoTargets[i].getDateRangeClone();

            if (targetStart) mutableDateRange.setStartMillis(mlLimit);
            else mutableDateRange.setEndMillis(mlLimit, true);

            aoTargets[i].setBaseDateRange(mutableDateRange.getImmutable());
        }
    }



    /**
     * Returns false at the first target that misses the limit and true for an empty target array.
     */
    public boolean isValid(Activity[] aoSources, Activity[] aoTargets)
    {
        long mlLimit = findLimit(aoSources, sourceStart);

        for (int i = 0; i < aoTargets.length; i++) {
            MutableDateRange mutableDateRange = aoTargets[i].getDateRangeClone();

            if (targetStart) {
                if (mutableDateRange.getStartMillis() != mlLimit) return false;
            } else {
                if (mutableDateRange.getEndMillis(true) != mlLimit) return false;
            }
        }
        return true;
    }



    /**
     * Takes the minimum start when abSource is true and the maximum end otherwise. Example: ends
     * 20, 35 and 30 give 35.
     */
    private static long findLimit(Activity[] aoSources, boolean abSource)
    {
        long mlDate;
        DateRangeI dateRange = aoSources[0].getDateRangeForReading();
        mlDate = abSource ? dateRange.getStartMillis() : dateRange.getEndMillis(true);

        for (int i = 1; i < aoSources.length; i++) {
            dateRange = aoSources[i].getDateRangeForReading();
            long ml = abSource ? dateRange.getStartMillis() : dateRange.getEndMillis(true);
            
            if ((abSource && ml < mlDate) || (!abSource && ml > mlDate)) mlDate = ml;
        }
        return mlDate;
    }



    public boolean getSourceStart()
    {
        return sourceStart;
    }

    
    public boolean getTargetStart()
    {
        return targetStart;
    }



    // ----------------------------------------------------------
    //   Serialization support
    // ----------------------------------------------------------

    private static Class thisClass;
    private static final long serialVersionUID = 1L;


    /**
     * Hands back the object that IOUtil recorded in readObject, because the deserialized
     * instance's final transient fields keep their default false.
     */
    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }


    private void writeObject(ObjectOutputStream aoStream) throws IOException
    {
        // XML is written only when the runtime class is exactly this class, so a subclass instance
        // writes nothing here; the class object is looked up once and cached.
        if (getClass() == (thisClass == null
            ? thisClass = classForName("com.solterio.calendar.activity.ActivityDateRangeConstraint")
            : thisClass))
            IOUtil.writeAsXML(aoStream, this);
    }


    private void readObject(ObjectInputStream aoStream) throws IOException, ClassNotFoundException
    {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(aoStream));
    }


    static Class classForName(String asClass)
    {
        try {
            return Class.forName(asClass);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an unchecked error and keeps it as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
