package com.solterio.calendar.activity;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A class that contains data on a constraint relation between two or more activities.
 */
public class ActivityLink implements PropertyChangeListener, Serializable
{
    /**
     * All fields are transient. Serialization goes through the XML form written in writeObject,
     * which is rebuilt from the sources, targets and constraint properties.
     */
    private final transient Activity[] sources;
    private final transient Activity[] targets;
    private final transient ActivityConstraint constraint;

    /**
     * Starts false so that the constructor's setEnabled(true) is not skipped by the equality
     * check.
     */
    private transient boolean enabled = false;

    private static final long serialVersionUID = 1l;

    /**
     * Creates a activity link between one source-activity and one target-activity.
     *
     * @param source the source activity
     * @param target the target activity
     * @param constraint the constraint
     */
    public ActivityLink(Activity source, Activity target, ActivityConstraint constraint)
    {
        this(new Activity[]{source}, new Activity[]{target}, constraint);
    }

    /**
     * Creates a activity link between one source-activity and some target-activities.
     *
     * @param source the source activity
     * @param targets the target activities
     * @param constraint the constraint
     */
    public ActivityLink(Activity source, Activity[] targets, ActivityConstraint constraint)
    {
        this(new Activity[]{source}, targets, constraint);
    }

    /**
     * Creates a activity link between some source-activities and one target-activity.
     *
     * @param sources the source activities
     * @param target the target activity
     * @param constraint the constraint
     */
    public ActivityLink(Activity[] sources, Activity target, ActivityConstraint constraint)
    {
        this(sources, new Activity[]{target}, constraint);
    }

    /**
     * Creates a activity link between some source-activities and some target-activities.
     *
     * @param sources the source activities
     * @param targets the target activities
     * @param constraint the constraint
     */
    public ActivityLink(Activity[] sources, Activity[] targets, ActivityConstraint constraint)
    {
        this.sources = sources;
        this.targets = targets;
        this.constraint = constraint;

        // The fields are assigned before they are checked. The message names "target" when sources
        // is non-empty, and "source" otherwise.
        if(sources == null || sources.length == 0 || targets == null || targets.length == 0)
            throw new IllegalArgumentException(((sources != null && sources.length != 0)? "target" : "source") + " is null or empty!");
        if(constraint == null)
            throw new IllegalArgumentException("Constraint is null!");

        // Registers this link as a listener on every source. Targets are not listened to.
        setEnabled(true);
    }


    /**
     * Gets the source activities.
     *
     * @return the source activities
     */
    public Activity[] getSources()
    {
        return sources;
    }

    /**
     * Gets the target activities that will be moved by the {@link #enforce()}
     * method if the {@link #isValid()} method say this link constraint isn't fulfilled.
     *
     * @return the target activities
     */
    public Activity[] getTargets()
    {
        return targets;
    }

    /**
     * Gets the constraint object.
     *
     * @return the constraint
     */
    public ActivityConstraint getConstraint()
    {
        return constraint;
    }

    /**
     * Enforces that the date range relations of the sources and the targets respects the set constraint.
     * The targets will be moved after the method have finished if they were invalid in regards to the sources.
     *
     * @return <code>this</code> to allow chaining
     */
    public ActivityLink enforce()
    {
        try
        {
            // A veto from the constraint is swallowed and the method still returns this. Use
            // isValid to tell whether the constraint now holds.
            constraint.enforce(sources, targets);
        }
        catch(PropertyVetoException e)
        {
            // Do nothing
        }
        return this;
    }

    /**
     * Checks if the date range relations of sources and targets valid in relation to the constraint.
     *
     * @return <code>true</code> if the date ranges are valid
     */
    public boolean isValid()
    {
        return constraint.isValid(sources, targets);
    }

    /**
     * Adds or removes property change listeners on the activities
     * (if the state was changed).
     *
     * @param enable if the listeners are to be added
     */
    public synchronized void setEnabled(boolean enable)
    {
        // A repeated call with the same value does nothing, so listeners are never added twice.
        if(enabled == enable)
            return;

        for(int i=0;i<sources.length;i++)
        {
            if(enable)
            {
                sources[i].addPropertyListener(this, false);
            }
            else
            {
                sources[i].removePropertyListener(this);
            }
        }

        enabled = enable;
    }

    public synchronized boolean getEnabled()
    {
        return enabled;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        // Only changes to a source's base date range trigger enforcement. Changes to other
        // properties are ignored.
        if(getEnabled() && AbstractActivity.BASE_DATE_RANGE.getName().equals(e.getPropertyName()))
            enforce();
    }

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private static Class linkClass;
    static
    {
        // The persistence delegate rebuilds a link by reading the sources, targets and constraint
        // properties through their getters and passing them to the four-argument constructor.
        IOUtil.setDelegate(linkClass != null ? linkClass : (linkClass = ActivityLink.loadClass("com.solterio.calendar.activity.ActivityLink")), new DefaultPersistenceDelegate(new String[]{"sources", "targets", "constraint"}));
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Only an instance of exactly this class writes its XML form.
        if(getClass() == (linkClass != null ? linkClass : (linkClass = ActivityLink.loadClass("com.solterio.calendar.activity.ActivityLink"))))
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // The XML result is handed to IOUtil, and readResolve later returns the object stored for
        // this instance.
        Object result = IOUtil.readAsXML(in);
        IOUtil.setSerializedObject(this, result);
    }

    // Resolves a class by name, rethrowing a missing class as an error
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            // Turns a missing class into an unchecked error, keeping the original exception as its
            // cause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

}
