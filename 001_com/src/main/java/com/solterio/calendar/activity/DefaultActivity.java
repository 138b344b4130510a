/*
 * Builds DefaultActivityView objects for Swing containers, caches them per container, and holds a
 * set of integer state bits for the activity. getViews and getBaseView check the per-container
 * cache in cachedViews first. On a miss they fall back to createViewList or createView, which
 * either expand a recurrence into one view per occurrence or give a single base view when the base
 * range overlaps the requested period. Property changes, including those fired by setStates, go
 * through propertyChange, which repaints the cached views via updateViews. Serialization goes
 * through IOUtil as XML, and a static block registers a persistence delegate so instances are
 * rebuilt from their properties map.
 */
package com.solterio.calendar.activity;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.calendar.activity.recurrence.Recurrence;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.activity.view.DefaultActivityView;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;
import com.solterio.util.io.IOUtil;
import com.solterio.util.states.States;
import com.solterio.util.states.StatesI;

import java.beans.DefaultPersistenceDelegate;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * De basic activity class. Extends AbstractActivity
 */
public class DefaultActivity extends AbstractActivity implements StatesI
{
    /**
     * Shared empty result for getStateArray when no states are held, so callers get an array
     * rather than null.
     */
    private static final int[] NO_STATES = new int[0];
    /**
     * Created on demand by setStates and set back to null whenever no bit remains set, so null
     * here means no states.
     */
    private transient States states = null;
    /**
     * Created by the first setGroupToggleContext call; maps a boxed state value to any context
     * object.
     */
    private transient Map groupToggleContexts = null;
    /**
     * Lookups read the container from element 0 of each inner array, so inner arrays need at least
     * one view; slots nulled by clearCachedViews or updateViews are reused by cacheViews.
     */
    private transient ActivityView[][] cachedViews = null; // One array of cached views per container.
    /**
     * Shared empty view array returned when nothing overlaps the requested period.
     */
    private static final ActivityView[] NO_VIEWS = new ActivityView[0];

    private static final long serialVersionUID = 1L;

    /**
     * Creates a DefaultActivity from the map with properties.
     *
     * @param properties   Map of values for all existing properties.
     * @throws IllegalArgumentException  if either of PROP_ID_OBJECT or BASE_DATE_RANGE is missing in the map.
     */
    public DefaultActivity(Map properties)
    {
        super(properties);

        // The map has already been handed to the superclass, so a missing ID or base range still
        // ends construction with this exception.
        if (properties.get(PROP_ID_OBJECT) == null || properties.get(BASE_DATE_RANGE) == null)
        {
            throw new IllegalArgumentException("BaseDateRange and ID must be specified to create a DefaultActivity!");
        }
    }

    /**
     * Creates an activity with the given base date range and id.
     * @param bounds  The base date range.
     * @param id  The id object.
     */
    public DefaultActivity(ImmutableDateRange bounds, Object id)
    {
        super(bounds);
        setPropertySilent(PROP_ID_OBJECT, id, Boolean.FALSE);
    }

    /**
     * The activity is its own StatesI implementation, so state queries go to the methods further
     * down.
     */
    public StatesI getStates()
    {
        return this;
    }

    /**
     * Returns the views of this activity for container that overlap relevantPeriod. A null
     * container skips the cache entirely.
     */
    public ActivityView[] getViews(JComponent container, InteractionListener overrideIL, DateRangeI relevantPeriod)
    {
        ActivityView[] views;

        if (container != null)
        {
            // Occurrences depend on relevantPeriod, so the list is rebuilt on every call;
            // cacheViews may return the previously cached array when all ranges match, which keeps
            // the existing view objects.
            if (isRecurrent()) { // ---- RECURRENT ----

                // If there are views, then the cache is updated with them
                if ((views = createViewList(container, overrideIL, relevantPeriod)).length > 0)
                {
                    views = cacheViews(container, views);
                }

            } else // ---- NOT RECURRENT ----
            {
                // The first request for this container builds and caches the view; later requests
                // filter the cached array against relevantPeriod instead of rebuilding it.
                if ((views = getCachedViews(container)) == null)
                {
                    views = createViewList(container, overrideIL, relevantPeriod);
                    if (views.length > 0)
                    {
                        views = cacheViews(container, views);
                    }
                } else
                {
                    if (views.length == 1) {
                        // Not recurring. As long as we have a view, the view range is the base range and we can
                        // use it to test if it is in the period. Note that views.length should really only be 1
                        if (!views[0].getViewDateRange().isOverlapping(relevantPeriod))
                        {
                            // Only the returned value becomes empty; the cache keeps the view for
                            // later periods.
                            views = NO_VIEWS;
                        }
                    } else {
                        System.out.println("Should not happen 1...");
                        // Iterates backwards so that removing index i does not shift entries not
                        // yet checked.
                        for (int i = views.length - 1; i >= 0; i--)
                        {
                            if (!views[i].getViewDateRange().isOverlapping(relevantPeriod))
                            {
                                views = (ActivityView[])MigUtil.removeFromArray(views, i);
                            }
                        }
                    }
                }
            }
        } else {
            views = createViewList(container, overrideIL, relevantPeriod);
        }

        // Applied on every call, cached views included, so the listener of the most recent caller
        // replaces any earlier one.
        for (int i = 0; i < views.length; i++)
        {
            views[i].setInteractionListener(overrideIL);
        }

        return views;
    }

    /**
     * Returns the view for the base date range. With no cache entry it creates one and caches it
     * as a one-element array. With exactly one cached view, that view is used. Otherwise it picks
     * the cached view whose range equals the base range. A null range is passed to createView for
     * the base view.
     */
    public ActivityView getBaseView(JComponent container, InteractionListener overrideIL) {
        ActivityView av = null;

        if (container != null) {
            ActivityView[] views;
            if ((views = getCachedViews(container)) == null) {
                av = createView(container, overrideIL, null);
                cacheViews(container, new ActivityView[]{av});
            } else if (views.length == 1) {
                av = views[0];
            } else {
                ImmutableDateRange baseRange = getBaseDateRange();
                for (int i = 0; i < views.length; i++) {
                    if (views[i].getViewDateRange().equals(baseRange)) {
                        av = views[i];
                        break;
                    }
                }
                if (av == null) {
                    // No cached view matched the base range, so a new view is created; it is not
                    // added to the cache, and a later call creates another.
                    av = createView(container, overrideIL, null);
                }
            }
        } else {
            av = createView(container, overrideIL, null);
        }
        av.setInteractionListener(overrideIL);

        return av;
    }

    /**
     * Linear search that compares the container of each array's first view by identity and skips
     * null slots; returns null rather than an empty array when nothing matches, which callers
     * treat as not cached.
     */
    private ActivityView[] getCachedViews(JComponent container)
    {
        if (cachedViews != null)
        {
            for (int i = 0; i < cachedViews.length; i++)
            {
                ActivityView[] views;
                if ((views = cachedViews[i]) != null && views[0].getContainer() == container)
                {
                    return views;
                }
            }
        }

        return null;
    }

    /**
     * Clears the cached views.
     * @param container  Container  THe container whose cached views will be cleared. Can be null, to remove all.
     */
    public void clearCachedViews(JComponent container) {
        if (cachedViews != null) {
            for (int i = 0; i < cachedViews.length; i++) {
                // A null container clears every slot; otherwise the loop breaks after clearing the
                // first matching slot.
                if (container == null || (cachedViews[i] != null && cachedViews[i][0].getContainer() == container)) {
                    cachedViews[i] = null;
                    if (container != null)
                        break;
                }
            }
        }
    }

    /**
     * Stores views for container and returns the array callers should use. Slots are scanned in
     * order, and a null slot found first is filled. A slot for the same container is replaced when
     * the length or any view range differs. If every range matches, the slot is kept and returned:
     * for cached [v1 Mon, v2 Tue] and new [w1 Mon, w2 Tue], the result is [v1, v2].
     */
    private ActivityView[] cacheViews(JComponent container, ActivityView[] views)
    {
        if (views.length == 0)
        {
            MigUtil.TRACE("Not 0!!");
        }

        if (cachedViews == null)
        {
            cachedViews = new ActivityView[][]{views};
        } else
        {
            for (int i = 0; i < cachedViews.length; i++)
            {
                ActivityView[] views1;
                if ((views1 = cachedViews[i]) == null)
                {
                    cachedViews[i] = views;
                    return views;
                } else if (views1[0].getContainer() == container)
                {
                    if (views.length != views1.length)
                    {
                        cachedViews[i] = views;
                        return views;
                    } else
                    {
                        for (int j = 0; j < views.length; j++)
                        {
                            if (!views[j].getViewDateRange().equals(cachedViews[i][j].getViewDateRange()))
                            {
                                cachedViews[i] = views;
                                return views;
                            }
                        }
                        return cachedViews[i];
                    }
                }
            }
            // No null or matching slot was found, so the views are appended as a new slot.
            cachedViews = (ActivityView[][]) MigUtil.addToArray(cachedViews, views, 99999);
        }

        return views;
    }

    /**
     * With a recurrence, asks it for the occurrence ranges of the base range within relevantPeriod
     * and builds one view per occurrence. Without a recurrence, returns the base view only when
     * the base range overlaps relevantPeriod; getBaseView may create and cache that view as a side
     * effect.
     */
    protected ActivityView[] createViewList(JComponent container, InteractionListener iaListener, DateRangeI relevantPeriod)
    {
        Recurrence rec = getRecurrence();
        ImmutableDateRange dr = getBaseDateRange();

        if (rec != null)
        {
            ArrayList dates = rec.getDateRanges(dr, relevantPeriod, true);
            ActivityView[] lViews = new ActivityView[dates.size()];
            for (int i = 0, iSize = dates.size(); i < iSize; i++)
            {
                // List elements are cast to MutableDateRange and converted with getImmutable
                // before being passed to the view.
                MutableDateRange mdr = (MutableDateRange) dates.get(i);
                lViews[i] = createView(container, iaListener, mdr.getImmutable());
            }
            return lViews;
        }
        else if(dr.isOverlapping(relevantPeriod)) {
            return new ActivityView[]{getBaseView(container, iaListener)};
        }

        return NO_VIEWS;
    }

    /**
     * Factory hook used for every view this class creates; the base view is requested with a null
     * range.
     */
    public ActivityView createView(JComponent container, InteractionListener iaListener, ImmutableDateRange range)
    {
        return new DefaultActivityView(container, this, iaListener, range);
    }

    /**
     * Handles the events as needed and call super to make sure that listeners are called accordingly.
     * @param e  AEvent
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        // Evaluated before the superclass handles the event; the result is only used to suppress
        // the repaint below.
        boolean changePropBR = isRecurrent() && BASE_DATE_RANGE.getName().equals(e.getPropertyName());
        super.propertyChange(e);

        // No repaint for a base date range change of a recurrent activity
        if (!changePropBR)
        {
            repaintViews();
        }
    }

    public void invalidateViews()
    {
        updateViews(false);
    }

    public void repaintViews()
    {
        updateViews(true);
    }

    /**
     * Walks every cache slot and skips slots that are null or have a null container. A slot whose
     * container is not visible is dropped instead of updated, so that container gets freshly built
     * views on its next request.
     */
    private void updateViews(boolean repaint)
    {
        if (cachedViews != null)
        {
            for (int i = 0; i < cachedViews.length; i++)
            {
                JComponent comp;
                if (cachedViews[i] != null && (comp = cachedViews[i][0].getContainer()) != null)
                {
                    if (!comp.isVisible())
                    {
                        System.out.println("unvis!!");
                        cachedViews[i] = null;
                    } else
                    {
                        for (int j = 0; j < cachedViews[i].length; j++)
                        {
                            if (repaint)
                            {
                                cachedViews[i][j].repaint();
                            } else
                            {
                                cachedViews[i][j].invalidate();
                            }
                        }
                    }
                }
            }
        }

    }

    // ---- States interface implementation ----

    public Object getGroupToggleContext(int state)
    {
        if(groupToggleContexts == null)
            return null;
        // Returns null both when no context was ever set and when null was stored for the state.
        return groupToggleContexts.get(new Integer(state));
    }
    public void setGroupToggleContext(int state, Object cargo)
    {
        // The map is created on first use; storing again for the same state replaces the earlier
        // cargo.
        if(groupToggleContexts == null)
            groupToggleContexts = new HashMap(4, 0.5f);
        groupToggleContexts.put(new Integer(state), cargo);
    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#getHandledStates()
     */
    public int getHandledStates()
    {
        // States 1, 2, 4, 8 and 16
        return 31;
    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#getStateType(int)
     */
    public int getStateType(int state)
    {
        // Accepts only the single values listed; combined bits such as 3 (1|2) and any other value
        // throw.
        switch (state)
        {
            case 2:
                return 3;

            case 4:
            case 16:
            case 8:
            case 1:
                return 1;


            default:
                throw new IllegalArgumentException("Wrong, unsupported or multiple states: " + state);
        }
    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#isMultiState(int)
     */
    public boolean isMultiState(int state)
    {
        // Only state 1 is not multi-state
        switch (state)
        {
            case 1:
                return false;

            // Every other value, including ones this class does not handle, reports true.
            default:
                return true;
        }
    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#isHandlingStates(int)
     */
    public boolean isHandlingStates(int states)
    {
        // True only when each bit of states is among the handled bits: 5 (4|1) passes, 33 fails
        // because bit 32 is not handled, and 0 passes.
        return (states & getHandledStates()) == states;
    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#getSettableStates(int)
     */
    public int getSettableStates(int states)
    {
        // Grants either all requested states or none, depending on isEnabled; there is no
        // per-state filtering.
        return isEnabled() ? states : 0;
    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#areStatesSet(int, boolean)
     */
    public boolean areStatesSet(int states, boolean exactOnly)
    {
        // With no States holder nothing is set, so the result is false whatever exactOnly is.
        if (this.states == null)
        {
            return false;
        } else
        {
            return this.states.areStatesSet(states, exactOnly);
        }
    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#getStateArray()
     */
    public int[] getStateArray()
    {
        return states != null ? states.getStateArray() : NO_STATES;

    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#isAnyStateSet()
     */
    public boolean isAnyStateSet()
    {
        return states != null && states.isAnyStateSet();

    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#isStateSet(int)
     */
    public boolean isStateSet(int state)
    {
        return states != null && states.isStateSet(state);

    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#getStatesSet()
     */
    public int getStatesSet()
    {
        return states != null ? states.getStatesSet() : 0;

    }

    /* (non-Javadoc)
     * @see com.solterio.util.states.StatesI#setStates(int, boolean)
     */
    public boolean setStates(int states, boolean set)
    {
        // The old bits are captured before the holder changes. The holder is created on demand and
        // dropped again once no bit is set, which keeps the null checks above meaning empty.
        int oldStates = getStatesSet();

        if (this.states == null)
        {
            this.states = new States();
        }

        /** Set states. If no State then set to null */
        boolean statesChanged = this.states.setStates(states, set);
        if (!this.states.isAnyStateSet())
        {
            this.states = null;
        }

        if (statesChanged)
        {
            int s = getStatesSet();
            // Sent through this class's propertyChange, so superclass listeners see the old and
            // new bit masks and the repaint check applies.
            propertyChange(new PropertyChangeEvent(this, "states", new Integer(oldStates), new Integer(s)));
        }

        return statesChanged;
    }

    // ---- Read and write files ----

    private static Class defaultActivityClass;
    static
    {
        // Registers a persistence delegate that rebuilds instances from the properties property,
        // which fits the Map constructor; the class object is resolved by name through loadClass
        // and kept in defaultActivityClass.
        IOUtil.setDelegate(defaultActivityClass == null ? (defaultActivityClass = loadClass("com.solterio.calendar.activity.DefaultActivity")) : defaultActivityClass, new DefaultPersistenceDelegate(new String[]{"properties"}));
    }

    private Object readResolve() throws ObjectStreamException
    {
        // Replaces the deserialized instance with whatever IOUtil returns for it, which readObject
        // stored through setSerializedObject.
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Only instances whose exact class is DefaultActivity are written as XML; subclass
        // instances write nothing here.
        if (getClass() == (defaultActivityClass == null ? (defaultActivityClass = loadClass("com.solterio.calendar.activity.DefaultActivity")) : defaultActivityClass))
        {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Reads the XML form and registers it against this instance, so readResolve can return it.
        Object lObj = IOUtil.readAsXML(in);
        IOUtil.setSerializedObject(this, lObj);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the cause
     * attached, so the static initializer can call it without a try block.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException ex)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
