/*
 * Keeps one depository per context string, with null as the default context, and each depository
 * stores activities both in a map keyed by ID and in an ActivityList, both guarded by the
 * activityById lock. An add first checks the ID. When the ID is new, the activity is stored and
 * depository listeners get a TimeSpanListEvent; when it already exists, the current resolver (this
 * by default) decides which object stays. Property changes from activities arrive through a static
 * AbstractActivity listener and are passed on only for activities held here. Subscriptions are
 * kept in their own list with their own listeners, and static helpers read and write arrays of
 * activities as XML, optionally zipped under the entry activityData.
 */
package com.solterio.calendar.activity;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.calendar.activity.iofilter.ActivitySubscription;
import com.solterio.util.ListenerSet;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.TimeSpan;
import com.solterio.util.dates.TimeSpanList;
import com.solterio.util.dates.TimeSpanListEvent;
import com.solterio.util.dates.TimeSpanListListener;
import com.solterio.util.filter.Filter;
import com.solterio.util.io.IOUtil;

import java.beans.ExceptionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComponent;

public class ActivityDepository implements ActivityResolver, PropertyChangeListener
{
    /**
     * Keys may be null for the default context; every access synchronizes on this map.
     */
    private final static HashMap instances = new HashMap();                             // Key: Context, Value: ActivityDepository instance

    private Logger logger = null;
    private Class enforceIDClass = null;
    /**
     * Must stay in step with activityById; every change to either happens inside synchronized
     * (activityById), which also guards this list.
     */
    private final ActivityList activityList = new ActivityList(256);          // For fast lookup, order and to keep track of viewLists
    private final HashMap activityById = new HashMap(256, .5f);               // For fast lookup by ID
    private final ArrayList subscriptions = new ArrayList();
    private ActivityResolver activityResolver = null;

    public static final String PROP_SUBSCR_ADDED = "subscription_added";
    public final static String PROP_SUBSCR_REMOVED = "subscription_removed";

    /**
     * Each ListenerSet is given the interface class of the listeners it holds.
     */
    private final ListenerSet subscriptionListeners = new ListenerSet(propertyChangeListener());
    private final ListenerSet propertyChangeListeners = new ListenerSet(propertyChangeListener());
    private final ListenerSet depositoryListeners = new ListenerSet(timeSpanListListener());




    /**
     * Returns the default (context null) ActivityDepository instance.
     * Shorthand for <code>getInstance(null)</code>
     */
    public final static ActivityDepository getInstance()
    {
        return getInstance(null);
    }

    /**
     * Returns the ActivityDepository instance for the given context, creating it if needed.
     */
    public final static ActivityDepository getInstance(String asContext)
    {
        // Checking and creating under one lock means concurrent callers for the same context get
        // the same instance.
        synchronized (instances) {
            ActivityDepository inst = (ActivityDepository)instances.get(asContext);
            if (inst == null) {
                inst = new ActivityDepository();
                instances.put(asContext, inst);
            }
            return inst;
        }
    }

    /**
     * Removes the ActivityDepository used by context asContext.
     * Will also remove all listeners and data for the given instance.
     */
    public static boolean removeInstance(String asContext)
    {
        synchronized (instances) {
            ActivityDepository dep = (ActivityDepository)instances.remove(asContext);
            if (dep != null) {
                // Undoes the static registration made in the constructor, then clears
                // subscriptions and activities and drops the resolver and logger so the instance
                // no longer keeps them referenced.
                AbstractActivity.removeStaticPropertyChangeListener(dep);
                dep.removeAllSubscriptions();
                dep.removeAllBrokedActivities();
                dep.setActivityResolver(null);
                dep.setLogger(null);
            }
            return dep != null;
        }
    }

    /**
     * The class lock serializes loads and saves. The stream is buffered before IOUtil checks it
     * for zip data; when it is zipped, only the activityData entry is decoded. The final cast
     * fails with ClassCastException if the XML root is not an Activity array.
     */
    public static synchronized Activity[] loadActivities(InputStream aoIn, ExceptionListener aoExceptionListener, boolean abCheckIfZipped) throws IOException
    {
        FilterInputStream in = IOUtil.bufferInputStream(aoIn, 16*1024);

        if (IOUtil.isZippedStream(in, abCheckIfZipped)) {
            in = IOUtil.getZipEntryStream(in, "activityData");
            if (in == null) throw new IOException("Zipped stream does not contain entry 'activityData'");
        }

        XMLDecoder decoder = new XMLDecoder(in, null, aoExceptionListener);
        Object o = decoder.readObject();
        decoder.close();

        return (Activity[])o;
    }


    /**
     * Writes a single zip entry named activityData at best compression, matching what
     * loadActivities looks for.
     */
    public static synchronized void saveActivities(Activity[] aoActivities, OutputStream aoOut, ExceptionListener aoExceptionListener, boolean abZip) throws IOException
    {
        FilterOutputStream out = IOUtil.bufferOutputStream(aoOut, 16*1024);

        if (abZip) {
            ZipOutputStream zipOut = new ZipOutputStream(out);
            zipOut.setLevel(Deflater.BEST_COMPRESSION);
            zipOut.putNextEntry(new ZipEntry("activityData"));
            out = zipOut;
        }
        IOUtil.writeXMLObject(out, aoActivities, aoExceptionListener);
    }


    /**
     * Inserts an ActivityDepository instance into the static storage.
     * Useful if the context couldn't be determined automatically and you
     * don't want to use null as key value.
     *
     * If a depository already exists for the context
     * an UnsupportedOperationException is thrown.
     */
    public static void setDepository(String asContext, ActivityDepository aoDepository)
    {
        // Throws for any context already present, including the null context once getInstance()
        // has created the default.
        if (aoDepository == null) throw new IllegalArgumentException("Depository can't be null!");
        synchronized (instances) {
            if (instances.containsKey(asContext)) {
                throw new UnsupportedOperationException("ActivityDepository can't be changed after it has been created for a context!");
            }
            instances.put(asContext, aoDepository);
        }
    }





    protected ActivityDepository()
    {
        // Subscribes to changes of all AbstractActivity instances so that propertyChange can
        // forward them; removeInstance removes this subscription again.
        AbstractActivity.addStaticPropertyChangeListener(this, true);
    }




    public Class getEnforceIDClass()
    {
        return enforceIDClass;
    }


    /**
     * Works as a safety function. If not null, the object as an <code>id</code> has to be of exactly the class set.
     * The enforce test is a type check and not an instanceof check.
     */
    public void setEnforceIDClass(Class aoClass)
    {
        enforceIDClass = aoClass;
    }


    public Logger getLogger()
    {
        return logger;
    }


    public void setLogger(Logger aoLogger)
    {
        logger = aoLogger;
    }


    /**
     * Rejects an ID whose class is not exactly enforceIDClass, so subclasses fail too, and rejects
     * an ID that is itself an Activity. A rejected ID is logged as a warning when a logger is set,
     * then reported as IllegalArgumentException.
     */
    private final void checkId(Object aID)
    {
        if ((enforceIDClass != null && enforceIDClass != aID.getClass()) || aID == null || aID instanceof Activity) {
            if (logger != null) logger.warning("Wrong ID Class: " + aID.getClass() + ". Should be: " + enforceIDClass);
            throw new IllegalArgumentException("ID class type check failed. Id must be " + enforceIDClass + ". " + aID.getClass() + " sent in.");
        }
    }


    /**
     * 
     * @param ID                   The Activity ID, must match the expected class as set with setEnforceIDClass, otherwise an IllegalArgumentException is thrown.
     * @return                     The Activity or null if not found.
     */
    public Activity getActivity(Object ID)
    {
        // Checked before the lock, so a badly typed ID throws instead of returning null.
        checkId(ID);
        synchronized (activityById){
            return (Activity)activityById.get(ID);
        }
    }


    /**
     * Returns a copy of the list with all Activities.
     * The copy can safely be sorted.
     */
    public ActivityList getActivities()
    {
        // The copy is built under the lock, so the caller can sort or iterate it without holding
        // any lock.
        synchronized (activityById){
            ActivityList list = new ActivityList(activityList.size());
            list.addAll(activityList);
            return list;
        }
    }


    public int getBrokedActivityCount()
    {
        synchronized (activityById) {
            return activityList.size();
        }
    }


    public ActivityResolver getActivityResolver()
    {
        return activityResolver;
    }

    /**
     * This resolver is used when an ADD activity collides with the an existing activity with the same aID.
     * If <code>aoResolver</code> is null, defaults to <code>this</code>.
     * If not set, defaults to <code>this</code>.
     */
    public void setActivityResolver(ActivityResolver aoResolver)
    {
        if (logger != null) logger.info("Changed Resolver.");
        activityResolver = aoResolver;
    }

    /**
     * Returns the resolver that addBrokedActivity actually uses.
     */
    public ActivityResolver getCurrentActivityResolver()
    {
        return (activityResolver != null) ? activityResolver : this;
    }


    /**
     * Default resolution keeps the existing object and copies the incoming properties into it only
     * when the incoming activity is strictly newer. Example: current lastModified 100 and incoming
     * 150 copy the properties; equal values leave it unchanged. Because current is always
     * returned, addBrokedActivity replaces nothing and fires no event for it.
     */
    public Activity resolve(Activity aoCurrent, Activity aoActivity, Object aData)
    {
        if (logger != null) logger.finer("Resolving. current: " + aoCurrent.getID() + ", adding: " + aoActivity.getID() + ", adder: " + aData);

        if (aoActivity.getLastModified() > aoCurrent.getLastModified()) {
            if (logger != null) logger.finer("Resolve result: Current Activity Updated.");
            aoCurrent.setPropertiesSilent(aoActivity.getProperties(), Boolean.TRUE);
        } else {
            if (logger != null) logger.finer("Resolve result: Current Activity Unchanged since it is same or newer.");
        }

        return aoCurrent;
    }


    public void addSubscription(ActivitySubscription aoSubscr)
    {
        if (logger != null) logger.info("Adding Subscription: " + aoSubscr);
        // The list is changed under its lock and the event is fired after the lock is released,
        // with the subscription as the old value.
        synchronized (subscriptions) {
            subscriptions.add(aoSubscr);
        }
        fireSubscriptionEvent(new PropertyChangeEvent(this, PROP_SUBSCR_ADDED, aoSubscr, null));
    }

    public void removeSubscription(ActivitySubscription aoSubscr)
    {
        if (logger != null) logger.info("Removing Subscription: " + aoSubscr);
        synchronized (subscriptions) {
            subscriptions.remove(aoSubscr);
        }
        fireSubscriptionEvent(new PropertyChangeEvent(this, PROP_SUBSCR_REMOVED, aoSubscr, null));

    }

    /**
     * Unlike removeSubscription, this fires no subscription events.
     */
    public void removeAllSubscriptions()
    {
        if (logger != null) logger.info("Removing all Subscriptions");
        synchronized (subscriptions) {
            while(subscriptions.size() > 0) {
                subscriptions.remove(0);
            }
        }
    }


    /**
     * Matches by identity of source while holding the lock, then removes outside it so each
     * removal fires its event without the lock held.
     */
    public void removeSubscriptions(Object source)
    {
        ArrayList remList = new ArrayList(4);

        synchronized (subscriptions)
        {
            for (int i = 0, iSize = subscriptions.size(); i < iSize; i++) {
                ActivitySubscription subscription = (ActivitySubscription)subscriptions.get(i);
                if (subscription.getSource() == source) remList.add(subscription);
            }
        }

        for(int i = 0, iSize = remList.size() ; i < iSize; i++) {
            removeSubscription((ActivitySubscription)remList.get(i));
        }
    }


    public ActivitySubscription[] getSubscriptions()
    {
        synchronized (subscriptions) {
            return (ActivitySubscription[])subscriptions.toArray(new ActivitySubscription[subscriptions.size()]);
        }
    }


    public TimeSpanList[] getActivityViewLists(JComponent aoView, InteractionListener aoListener, DateRangeI aoRange)
    {
        // Held so the activity list cannot change while the view lists are built.
        synchronized (activityById) {
            return activityList.getActivityViewLists(aoView, aoListener, aoRange);
        }
    }

    public TimeSpanList[] getActivityViewLists(JComponent aoView, InteractionListener aoListener, DateRangeI aoRange, Filter aoActivityFilter)
    {
        synchronized (activityById) {
            return activityList.getActivityViewLists(aoView, aoListener, aoRange, aoActivityFilter);
        }
    }

    public TimeSpanList getActivityViews(JComponent aoView, InteractionListener aoListener, DateRangeI aoRange, Filter aoActivityFilter)
    {
        synchronized (activityById) {
            return activityList.getActivityViews(aoView, aoListener, aoRange, aoActivityFilter);
        }
    }






    public void addBrokedActivities(Collection aoAddedActivities, Object aoAddAdapter)
    {
        addBrokedActivities(aoAddedActivities, aoAddAdapter, 0);
    }

    /**
     * Each activity is added separately, so each can fire its own event or go through the
     * resolver.
     */
    public void addBrokedActivities(Collection aoAddedActivities, Object aoAddAdapter, int aiPreSelectedIndex)
    {
        for (Iterator iter = aoAddedActivities.iterator(); iter.hasNext();) {
            Activity activity = (Activity)iter.next();
            addBrokedActivity(activity, aoAddAdapter, aiPreSelectedIndex);
        }
    }


    public void addBrokedActivity(Activity aoActivity, Object aoAddAdapter)
    {
        addBrokedActivity(aoActivity, aoAddAdapter, 0);
    }


    /**
     * @param aiPreSelectedIndex        The event type used when firing the change event.
     */
    public void addBrokedActivity(Activity aoActivity, Object aoAddAdapter, int aiPreSelectedIndex)
    {
        Object id = aoActivity.getID();
        Activity current;

        if (logger != null) logger.fine("Adding: " + id + " with event type: " + aiPreSelectedIndex);

        checkId(id);

        // The lookup and the insert share one lock, so two adders of the same ID cannot both
        // insert.
        synchronized (activityById) {
            if ((current = (Activity)activityById.get(id)) == null) {
                activityById.put(id, aoActivity);
                activityList.add(aoActivity);
            }
        }
        // Events are fired outside the lock.
        if (current == null) { // No previous activity by given aID exists. Simply add. No need for resolver.
            fireDepositoryChanged(aoActivity, aoAddAdapter, aiPreSelectedIndex);
            return;
        }

        // Activity exists, use resolver to determine action.
        if (logger != null) logger.fine("Calling the Resolver to resolve Add conflict.");

        Activity result = getCurrentActivityResolver().resolve(current, aoActivity, aoAddAdapter);

        // A result different from current replaces it: the old one is removed with event -1 so no
        // removal event fires, the result is stored, and one event of type 2 carrying aoActivity
        // follows unless the caller passed -1. A null result or current itself leaves the
        // depository unchanged.
        if (result != null && result != current) { // If result is new, remove old
            removeBrokedActivity(current, -1);
            if (result != null) {
                synchronized (activityById) {
                    activityById.put(id, result);
                    activityList.add(result);
                }
                if (aiPreSelectedIndex != -1) fireDepositoryChanged(aoActivity, aoAddAdapter, 2);
            }
        }
    }


    public boolean removeBrokedActivity(Activity aoActivity)
    {
        return removeBrokedActivity(aoActivity, 1);
    }


    public boolean removeBrokedActivity(Activity aoActivity, int aiPreSelectedEvent)
    {
        return removeBrokedActivityById(aoActivity.getID(), aiPreSelectedEvent) != null;
    }


    public Activity removeBrokedActivityById(Object aID)
    {
        return removeBrokedActivityById(aID, 1);
    }

    /**
     * An event type of -1 removes silently; the single-argument overloads use type 1.
     */
    public Activity removeBrokedActivityById(Object aID, int aiPreSelectedEvent)
    {
        checkId(aID);
        Activity activity = null;

        if (logger != null && !activityById.containsKey(aID)) logger.fine("Removing: " + aID);
        synchronized (activityById) {
            if ((activity = (Activity)activityById.remove(aID)) != null) {
                activityList.remove(activity);
            }
        }
        if (activity != null) {
            if (aiPreSelectedEvent != -1) fireDepositoryChanged(activity, null, aiPreSelectedEvent);
        } else {
            if (logger != null) logger.finer("Tried to Remove Activity not in depository: " + aID);
        }
        return activity;
    }


    public void removeBrokedActivities(Collection aoRemovedActivities)
    {
        removeBrokedActivities(aoRemovedActivities, 1);
    }


    public void removeBrokedActivities(Collection aoRemovedActivities, int aiPreSelectedEvent)
    {
        for (Iterator it = aoRemovedActivities.iterator(); it.hasNext();) {
            Activity activity = (Activity)it.next();
            removeBrokedActivity(activity, aiPreSelectedEvent);
        }
    }


    /**
     * The activities are copied out before clearing so the single type 1 event can carry all
     * removed activities; an empty depository returns early without any event.
     */
    public void removeAllBrokedActivities()
    {
        TimeSpan[] acs;

        synchronized (activityById) {
            if (activityById.size() == 0) return;
            acs = activityList.toArray();

            activityById.clear();
            activityList.clear(256);
        }

        fireDepositoryChanged(acs, null, 1);
    }


    /**
     * The list wraps a fresh array, so it is a fixed-size snapshot that later changes do not
     * affect.
     */
    public List getBrokedActivities()
    {
        synchronized (activityById)
        {
            return Arrays.asList(activityList.toArray());
        }
    }


    /**
     * The single-argument overloads register with a strong reference.
     */
    public void addSubscriptionListener(PropertyChangeListener listener)
    {
        addSubscriptionListener(listener, false);
    }

    public void addSubscriptionListener(PropertyChangeListener listener, boolean weakRef)
    {
        subscriptionListeners.add(listener, weakRef);
    }

    public void removeSubscriptionListener(PropertyChangeListener listener)
    {
        subscriptionListeners.remove(listener);
    }

    private void fireSubscriptionEvent(PropertyChangeEvent pce)
    {
        subscriptionListeners.fireEvent(pce);
    }






    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        addPropertyChangeListener(listener, false);
    }


    public void addPropertyChangeListener(PropertyChangeListener listener, boolean weakRef)
    {
        propertyChangeListeners.add(listener, weakRef);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeListeners.remove(listener);
    }

    /**
     * Called for every AbstractActivity change; it forwards only when listeners exist and the
     * source is an Activity whose ID is stored in this depository.
     */
    public void propertyChange(PropertyChangeEvent aEvent)
    {
        if (propertyChangeListeners.size() > 0) {
            Object source = aEvent.getSource();
            if (source instanceof Activity) {
                if (activityById.containsKey(((Activity)source).getID())) {
                    propertyChangeListeners.fireEvent(aEvent);
                }
            }
        }
    }







    public void addDepositoryListener(TimeSpanListListener aoListener)
    {
        addDepositoryListener(aoListener, false);
    }

    public void addDepositoryListener(TimeSpanListListener aoListener, boolean abWeakRef)
    {
        depositoryListeners.add(aoListener, abWeakRef);
    }

    public void removeDepositoryListener(TimeSpanListListener aoListener)
    {
        depositoryListeners.remove(aoListener);
    }



    /**
     * The event's source is activityList, and its date range comes from the activity's
     * affected-date-range property, which must hold an ImmutableDateRange or the cast fails.
     */
    public void fireDepositoryChanged(Activity activity, Object aoAddAdapter, int aiPreSelectedIndex)
    {
        if (depositoryListeners.size() > 0) {
            ImmutableDateRange affRange = (ImmutableDateRange)activity.getProperty(AbstractActivity.PROP_AFFECTED_DATE_RANGE);
            TimeSpanListEvent e = new TimeSpanListEvent(activityList, aiPreSelectedIndex, new TimeSpan[] {activity}, affRange);

            depositoryListeners.fireEvent(e);
        }
    }

    /**
     * Same as the single-activity form but without an affected date range.
     */
    public void fireDepositoryChanged(TimeSpan[] timeSpans, Object aoAddAdapter, int aiPreSelectedIndex)
    {
        if (depositoryListeners.size() > 0) {
            depositoryListeners.fireEvent(new TimeSpanListEvent(activityList, aiPreSelectedIndex, timeSpans));
        }
    }





    /**
     * These listeners are held by the ActivityList itself and are separate from
     * depositoryListeners.
     */
    public void addActivityListListener(TimeSpanListListener aoListener, boolean abWeakRef)
    {
        activityList.addTimeSpanListListener(aoListener, abWeakRef);
    }

    public void removeActivityListListener(TimeSpanListListener aoListener)
    {
        activityList.removeTimeSpanListListener(aoListener);
    }




    /**
     * Lets callers push an event through the activity list's own listeners.
     */
    public void fireManualDepositoryListChanged(TimeSpan[] aoTimeSpans, int aiPreSelectedIndex, DateRangeI aoRange)
    {
        activityList.fireDepositoryListChanged(aoTimeSpans, aiPreSelectedIndex, aoRange);
    }






    // Cached listener classes for the listener sets
    static Class timeSpanListListenerClass;
    static Class propertyChangeListenerClass;


    /**
     * Resolved by name on first call and cached in the static field.
     */
    static Class timeSpanListListener()
    {

        return timeSpanListListenerClass == null
            ? timeSpanListListenerClass = classForName("com.solterio.util.dates.TimeSpanListListener")
            : timeSpanListListenerClass;
    }

    static Class propertyChangeListener()
    {

        return propertyChangeListenerClass == null
            ? propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")
            : propertyChangeListenerClass;
    }




    /**
     * A missing class becomes an unchecked NoClassDefFoundError with the original exception as
     * cause.
     */
    static Class classForName(String asClass)
    {
        try {
            return Class.forName(asClass);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
