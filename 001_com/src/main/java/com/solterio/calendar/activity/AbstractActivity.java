package com.solterio.calendar.activity;

import com.solterio.calendar.activity.recurrence.Recurrence;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyAdjustingSupport;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyValidator;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.MutableDateRange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class for activities that keeps all state in one property map keyed by PropertyKey
 * identity. Equality and hashing follow only the ID, while ordering follows layer index and then
 * dates.
 */
public abstract class AbstractActivity implements Activity, Serializable {

	public static final PropertyKey PROP_CLIENT_CREATED_MILLIS = PropertyKey.getKey("clientCreatedMillis", Long.class);
	public static final PropertyKey PROP_STORAGE_CREATED_MILLIS = PropertyKey.getKey("storageCreatedMillis", Long.class);
	public static final PropertyKey PROP_LAST_MODIFIED_MILLIS = PropertyKey.getKey("lastModifiedMillis", Long.class);

	public static final PropertyKey PROP_DESCRIPTION = PropertyKey.getKey("description", String.class);
	public static final PropertyKey PROP_LOCATION = PropertyKey.getKey("location", String.class);
	public static final PropertyKey PROP_SUMMARY = PropertyKey.getKey("summary", String.class);
	public static final PropertyKey PROP_ID_OBJECT = PropertyKey.getKey("idObject");
	public static final PropertyKey PROP_ENABLED = PropertyKey.getKey("enabled", Boolean.class);

	public static final PropertyKey BASE_DATE_RANGE = PropertyKey.getKey("baseDateRange", ImmutableDateRange.class);
	public static final PropertyKey PROP_AFFECTED_DATE_RANGE = PropertyKey.getKey("affectedDateRange", ImmutableDateRange.class);
	public static final PropertyKey PROP_PAINT_CONTEXT = PropertyKey.getKey("paintContext", String.class); // Used to separate different activity view types when generating views
	public static final PropertyKey PROP_LAYOUT_CONTEXT = PropertyKey.getKey("layoutContext", String.class); // Used to separate different activity view types when generating views

	public static final PropertyKey PROP_LAYER_INDEX = PropertyKey.getKey("layerIndex", Integer.class);
	public static final PropertyKey PROP_RECURRENCE = PropertyKey.getKey("recurrence", Recurrence.class);

	public static final PropertyKey PROP_CATEGORY_IDS = PropertyKey.getKey("categoryIDs", Object[].class);

	/**
	 * IdentityHashMap compares keys by reference, so every key must be the shared instance from
	 * PropertyKey.getKey. The map is transient, so a deserialized activity starts with it empty.
	 */
	private transient Map<PropertyKey, Object> properties = new IdentityHashMap<PropertyKey, Object>(8);
	private transient boolean layoutNeeded = true;

	//** Listener support
	private static final ListenerSet staticListeners = new ListenerSet(PropertyChangeListener.class);
	/**
	 * Static, so one validator applies to every activity in the JVM, and replacing it affects all
	 * instances at once.
	 */
	private static transient PropertyValidator propertyValidator = null;
	private transient ListenerSet listeners = new ListenerSet(PropertyChangeListener.class);
	/**
	 * Shared by all activities and keyed by getID(), so two activities with equal or null IDs
	 * share the same adjusting state.
	 */
	private static final PropertyAdjustingSupport adjustingSupport = new PropertyAdjustingSupport();

	private static final long serialVersionUID = 1L;

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		properties = new IdentityHashMap<PropertyKey, Object>(8);
		listeners = new ListenerSet(PropertyChangeListener.class);
	}

	//********************************************
	//** Initialization
	//********************************************

	protected AbstractActivity(Map<PropertyKey, Object> properties) {

		// A veto is rethrown unchecked because a constructor cannot report a PropertyVetoException
		// to callers expecting a plain object.
		if (propertyValidator != null) {
			try {
				properties = propertyValidator.validateSet(this, properties);
			} catch (PropertyVetoException ex) {
				throw new IllegalArgumentException(ex.getMessage());
			}
		}
		// The affected range is derived last, after all supplied properties are in place, so it
		// sees both the base range and any recurrence.
		this.properties.putAll(properties);
		setPropertySilent(PROP_AFFECTED_DATE_RANGE, affectedDateRange(), Boolean.FALSE);
	}

	/**
	 * Rejects a null or unsorted range, so every instance built this way starts with a valid base
	 * range. Setting the base range also sets the derived affected range.
	 */
	protected AbstractActivity(ImmutableDateRange baseRange) {
		if(baseRange != null && baseRange.isSorted()) {
			setPropertySilent(BASE_DATE_RANGE, baseRange, Boolean.FALSE);
		} else {
			throw new IllegalArgumentException("baseRange null or not sorted! :" + this);
		}
	}

	//********************************************
	//** Property adjusting
	//********************************************

	/**
	 * Checks if a property is adjusting
	 * @param property the PropertyKey to check
	 * @return true if property is adjusting
	 */
	public boolean isAdjusting(PropertyKey property) {
		return adjustingSupport.isAdjusting(getID(), property);
	}

	/**
	 * Starts adjustments of a property
	 * @param property the PropertyKey
	 * @return true if adjustments was started
	 */
	public boolean startAdjusting(PropertyKey property) {
		return adjustingSupport.startAdjusting(getID(), this, property);
	}

	/**
	 * Stops adjusting and fires a property change event from the adjusted value to the current value
	 * @param property the PropertyKey
	 * @return adjusted value
	 */
	public Object endAdjusting(PropertyKey property) {
		// The event goes from the value saved at startAdjusting to the current value, so listeners
		// see one change for the whole adjustment.
		Object adjustedValue = adjustingSupport.endAdjusting(getID(), property);
		firePropertyChangeEvent(property.getName(), adjustedValue, getProperty(property));
		return adjustedValue;
	}

	/**
	 * Stops adjusting and rolls back the property
	 * @param property the PropertyKey
	 * @return previous value
	 */
	public Object rollbackAdjusting(PropertyKey property) {
		return adjustingSupport.rollbackAdjusting(getID(), this, property);
	}

	//********************************************
	//** API
	//********************************************

	public ImmutableDateRange getBaseDateRange() {
		return (ImmutableDateRange)properties.get(BASE_DATE_RANGE);
	}

	public void setBaseDateRange(ImmutableDateRange dateTimeRange) throws PropertyVetoException {
		// A null range fails here with NullPointerException before any veto is raised.
		if(!dateTimeRange.isSorted())
			throw new PropertyVetoException("Start date after end date!", new PropertyChangeEvent(this, BASE_DATE_RANGE.getName(), getBaseDateRange(), dateTimeRange));

		setPropertySilent(BASE_DATE_RANGE, dateTimeRange, null);
	}

	/**
	 * With no recurrence this is the base range itself. With one, it runs from the base start to
	 * the last occurrence, or to Long.MAX_VALUE when the recurrence never ends. For example, a
	 * recurrence ending at 5000 on base [1000,2000] gives [1000,5000].
	 */
	private ImmutableDateRange affectedDateRange() {

		ImmutableDateRange dr = (ImmutableDateRange)getProperty(BASE_DATE_RANGE);
		Recurrence recurrence = (Recurrence)getProperty(PROP_RECURRENCE);
	
		if(recurrence == null) {
			return dr; // return the plain base date
		} else {

    		// Compute last occurence, or Long.MAX_VALUE if recurrence ends never
    		Long endMillis = recurrence.getLastRecurrenceMillis(dr, null);
    		if(endMillis == null)
    			endMillis = Long.MAX_VALUE;

    		dr = new ImmutableDateRange(dr.getStartMillis(), endMillis.longValue(), false, dr.getTimeZone(), dr.getLocale());
	
    		return dr;
		}

	} 

	public MutableDateRange getDateRangeClone() {
		return getBaseDateRange().getDateRangeClone();
	}

	public MutableDateRange getWritableDateRange() {
		throw new UnsupportedOperationException("ActivityView's date range not directly writable!");
	}

	public DateRangeI getDateRangeForReading() {
		return getBaseDateRange();
	}

	public Long getCreatedByStorageDate() {
		return (Long)properties.get(PROP_STORAGE_CREATED_MILLIS);
	}

	/**
	 * Get ID's for any categories the activity is matching.
	 *
	 * @return array of ID's or null if no categories are associated with this activity.
	 */
	public Object[] getCategoryIDs() {
		return (Object[])properties.get(PROP_CATEGORY_IDS);
	}

	/**
	 * Set ID's for any categories the activity is matching.
	 *
	 * @param categoryIDs ID's for any categories the activity is matching.
	 */
	public void setCategoryIDs(final Object[] categoryIDs) {
		setPropertySilent(PROP_CATEGORY_IDS, categoryIDs, null);
	}

	/**
	 * Checks if activity is given category
	 * @param categoryID the category to check
	 * @return true if activity is of given category, else false
	 */
	public boolean isCategory(Object categoryID) {
		Object[] cats = getCategoryIDs();
		if(cats != null) {
			for(int i = 0; i < cats.length; i++) {
				if(categoryID.equals(cats[i]))
					return true;
			}
		}
		return false;
	}

	/**
	 * Add category to activity, if it doesn't already exist.
	 * @param categoryID ID for any category to be added
	 * @param index a position in list
	 */
	public void addCategoryID(Object categoryID, int index) {
		Object[] ids = getCategoryIDs();
		// Adding an ID that is already present leaves the array unchanged and fires no event.
		if(ids != null && isCategory(categoryID)) { // Duplicate check
			return;
		}

		if(ids == null || ids.length == 0) {
			ids = new Object[] { categoryID };
		} else {
			ids = MigUtil.addToArray(ids, categoryID, index);
		}

		setCategoryIDs(ids);
	}

	/**
	 * Remove a category from the activity
	 * @param categoryID ID of a category to remove from activity
	 */
	public void removeCategoryID(Object categoryID) {
		Object[] ids = getCategoryIDs();
		// Nothing happens when the ID is absent, so no empty array replaces a null one.
		if(ids == null || !isCategory(categoryID)) {
			return;
		}

		List l = new LinkedList(Arrays.asList(ids));
		// Removes only the first equal element. The duplicate check in addCategoryID keeps IDs
		// unique.
		l.remove(categoryID);

		setCategoryIDs(l.toArray(new Object[l.size()]));
	}

	protected void setCreatedByStorageDate(Long createdMillis) throws PropertyVetoException {
		setProperty(PROP_STORAGE_CREATED_MILLIS, createdMillis, Boolean.FALSE);
	}

	public Long getCreatedDateByClientDate() {
		return (Long)properties.get(PROP_CLIENT_CREATED_MILLIS);
	}

	protected void setCreatedDateByClientDate(Long createdMillis) throws PropertyVetoException {
		setProperty(PROP_CLIENT_CREATED_MILLIS, createdMillis, Boolean.FALSE);
	}

	public String getDescription() {
		return (String)properties.get(PROP_DESCRIPTION);
	}

	public void setDescription(String description) {
		setPropertySilent(PROP_DESCRIPTION, description, null);
	}

	public String getLocation() {
		return (String)properties.get(PROP_LOCATION);
	}

	public void setLocation(String location) {
		setPropertySilent(PROP_LOCATION, location, null);
	}

	public Object getID() {
		return properties.get(PROP_ID_OBJECT);
	}

	public void setID(Object id) {
		setPropertySilent(PROP_ID_OBJECT, id, null);
	}

	public long getLastModified() {
		// Throws NullPointerException if no timestamp was ever stored, as with an activity built
		// only from a map without one.
		return ((Long)properties.get(PROP_LAST_MODIFIED_MILLIS)).longValue();
	}

	public void setLastModified(long lastModifiedTimeStampMillis) {
		// Stored directly, bypassing the validator, listeners and setLastUpdateMillis, which would
		// overwrite the value.
		properties.put(PROP_LAST_MODIFIED_MILLIS, new Long(lastModifiedTimeStampMillis));
	}

	public void setSummary(String summary) {
		setPropertySilent(PROP_SUMMARY, summary, null);
	}

	public String getSummary() {
		return (String)properties.get(PROP_SUMMARY);
	}

	/**
	 * Checks if an Activity is "enabled". Defaults to true, is only false if explicitly set.
	 * @return true if enabled, else false
	 */
	public boolean isEnabled() {
		Boolean e = (Boolean)properties.get(PROP_ENABLED);
		return e == null || e.booleanValue();
	}

	/**
	 * Enable or disable this Activity.
	 * @param enable should Activity be enabled?
	 * @return true if property has changed.
	 */
	public boolean setEnabled(boolean enable) {
		// An event fires only on an actual change, and the return value reports whether one
		// happened.
		if(enable != isEnabled()) {
			setPropertySilent(PROP_ENABLED, Boolean.valueOf(enable), null);
			return true;
		}
		return false;
	}

	//********************************************
	//** Properties
	//********************************************

	public Object setPropertySilent(PropertyKey key, Object newVal, Boolean hints) {
		try {
			return setProperty(key, newVal, hints);
		} catch (PropertyVetoException ex) {
			// A veto is reported as null, which a caller cannot tell apart from a previous value
			// of null.
			return null;
		}
	}

	public Object setProperty(PropertyKey key, Object newVal, Boolean hints) throws PropertyVetoException {
		// The type check runs before validation and before storing, so a badly typed value never
		// reaches the map.
		key.checkTypeOfValue(newVal);

		if(propertyValidator != null)
			newVal = propertyValidator.validateSet(this, key, newVal);

		// The value is stored before events fire, so listeners reading the property see the new
		// value.
		Object oldVal = properties.put(key, newVal);
		setLastUpdateMillis();

		// Any write of the affected range marks layout as needed, even when the value is equal.
		if(key == PROP_AFFECTED_DATE_RANGE)
			layoutNeeded = true;

		// The affected date range depends on the base date range and the recurrence
		if(key == BASE_DATE_RANGE || key == PROP_RECURRENCE)
			setProperty(PROP_AFFECTED_DATE_RANGE, affectedDateRange(), Boolean.FALSE);

		// With null hints an event fires only when the values differ. A Boolean forces firing on
		// or off.
		if(hints == null ? !MigUtil.equals(oldVal, newVal) : hints.booleanValue())
			firePropertyChangeEvent(key.getName(), oldVal, newVal);

		return oldVal;
	}

	public void setPropertiesSilent(Map properties, Boolean hints) {
		try {
			setProperties(properties, hints);
		} catch (PropertyVetoException ex) {
		}
	}

	public void setProperties(Map properties, Boolean hints) throws PropertyVetoException {
		for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			((PropertyKey)entry.getKey()).checkTypeOfValue(entry.getValue());
		}

		// The validator gets a read-only view, so it must return a new map to change the values.
		if(propertyValidator != null)
			properties = propertyValidator.validateSet(this, Collections.unmodifiableMap(properties));

		this.properties.clear();
		this.properties.putAll(properties);
		setLastUpdateMillis();
		setProperty(PROP_AFFECTED_DATE_RANGE, affectedDateRange(), Boolean.FALSE);

		// This runs after the map was replaced and the affected range recomputed, so the
		// comparison sees the new state and not the old.
		boolean fire = hints == null ? !MigUtil.equals(this.properties, properties) : hints.booleanValue();
		// A null property name signals that any or all properties may have changed.
		if(fire)
			firePropertyChangeEvent(null, null, null);
	}

	public void addPropertiesSilent(Map properties, Boolean hints) {
		try {
			addProperties(properties, hints);
		} catch (PropertyVetoException ex) {
		}
	}

	public void addProperties(Map properties, Boolean hints) throws PropertyVetoException {
		// A forced true fires even when nothing changed. With null hints, any single differing
		// value makes it fire.
		boolean fire = hints != null && hints.booleanValue();

		for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			PropertyKey key = (PropertyKey)entry.getKey();
			Object newVal = entry.getValue();
			key.checkTypeOfValue(newVal);

			if(propertyValidator != null)
				newVal = propertyValidator.validateSet(this, key, newVal);

			Object oldVal = this.properties.put(key, newVal);
			// Entries written before a veto stay in place because there is no rollback, and
			// neither the timestamp nor the affected range is updated for them.
			if(!fire && hints == null)
				fire = !MigUtil.equals(oldVal, newVal);
		}

		setLastUpdateMillis();

		// The affected range is recomputed only when the added map touches one of its inputs.
		if(properties.containsKey(BASE_DATE_RANGE) || properties.containsKey(PROP_RECURRENCE))
			setProperty(PROP_AFFECTED_DATE_RANGE, affectedDateRange(), Boolean.FALSE);

		if(fire)
			firePropertyChangeEvent(null, null, null);
	}

	public Object getProperty(PropertyKey key) {
		return properties.get(key);
	}

	public Map getProperties() {
		// Returns a copy, so editing it does not change the activity or fire events.
		return new IdentityHashMap<PropertyKey, Object>(properties);
	}

	public void setProperties(Map properties) {
		setPropertiesSilent(properties, null);
	}

	public Object removeProperty(PropertyKey key) {
		// Uses the silent path, so a veto makes this return null instead of throwing.
		return removePropertySilent(key, null);
	}

	public Object removeProperty(PropertyKey key, Boolean hints) throws PropertyVetoException {
		if(propertyValidator != null)
			propertyValidator.validateRemove(this, key);

		// containsKey is needed because a key can be stored with a null value. Removing such a key
		// still counts as a change.
		boolean existed = properties.containsKey(key);
		Object oldVal = properties.remove(key);

		if(existed)
			setLastUpdateMillis();

		// Removing the recurrence brings the affected range back to the plain base range. Removing
		// the base range does not update it.
		if(key == PROP_RECURRENCE)
			setProperty(PROP_AFFECTED_DATE_RANGE, affectedDateRange(), Boolean.FALSE);

		boolean fire = hints != null ? hints.booleanValue() : existed;
		if(fire)
			firePropertyChangeEvent(key.getName(), oldVal, null);

		return oldVal;
	}

	public Object removePropertySilent(PropertyKey key, Boolean hints) {
		try {
			return removeProperty(key, hints);
		} catch (PropertyVetoException ex) {
			return null;
		}
	}

	public boolean containsProperty(PropertyKey key) {
		return properties.containsKey(key);
	}

	protected void setLastUpdateMillis() {
		properties.put(PROP_LAST_MODIFIED_MILLIS, new Long(System.currentTimeMillis()));
	}

	/**
	 * Indicates whether or not this activity's views needs to perform layout.
	 * @return true or false
	 */
	public boolean isLayoutNeeded() {
		return layoutNeeded;
	}

	public void clearLayoutNeededFlag() {
		layoutNeeded = false;
	}

	public void setRecurrence(Recurrence recurrence) {
		setPropertySilent(PROP_RECURRENCE, recurrence, null);
	}

	public Recurrence getRecurrence() {
		return (Recurrence)properties.get(PROP_RECURRENCE);
	}

	public boolean isRecurrent() {
		return properties.get(PROP_RECURRENCE) != null;
	}

	public String getPaintContext() {
		return (String)properties.get(PROP_PAINT_CONTEXT);
	}

	public void setPaintContext(String paintContext) {
		setPropertySilent(PROP_PAINT_CONTEXT, paintContext, null);
	}

	public String getLayoutContext() {
		return (String)properties.get(PROP_LAYOUT_CONTEXT);
	}

	public void setLayoutContext(String layoutContext) {
		setPropertySilent(PROP_LAYOUT_CONTEXT, layoutContext, null);
	}

	/**
	 * Index used to determine layering priority. Higher number means "closer to the user" than lower number.
	 * @return layer index
	 */
	public int getLayerIndex() {
		Integer l = (Integer)properties.get(PROP_LAYER_INDEX);
		return l != null ? l.intValue() : 0;
	}

	public void setLayerIndex(int layerIndex) {
		setPropertySilent(PROP_LAYER_INDEX, new Integer(layerIndex), null);
	}

	/**
	 * Matches equals by hashing only the ID. Activities without an ID all hash to 0 and are all
	 * equal to one another.
	 */
	public int hashCode() {
		Object id = getID();
		if(id != null)
			return id.hashCode();
		return 0;
	}

	public boolean equals(Object obj) {
		if(this == obj)
			return true;

		if(!(obj instanceof Activity))
			return false;

		return MigUtil.equals(((Activity)obj).getID(), getID());
	}

	public String toString() {

		// Note! To test equality of two Activity's, use compareTo( ... ), hashCode() or equals(...)

		Set entrySet = properties.entrySet();

		// The buffer is sized at 64 characters per entry, so four properties start at 256.
		StringBuffer sb = new StringBuffer(entrySet.size() << 6);

		for (Iterator it = entrySet.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			sb.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		}

		return sb.toString();
	}

	public int compareTo(Object o) {

		Activity r = (Activity)o;
		// The other activity's index minus this one's sorts higher layers first. For example,
		// layers 3 and 1 give -2 for the layer-3 activity.
		int layerDiff = r.getLayerIndex() - getLayerIndex();

		// Higher layer index sorts first
		if(layerDiff != 0)
			return layerDiff;

		// Start and end are compared through their sign, since narrowing the long difference to
		// int could overflow and flip the order.
		long comp = getDateRangeForReading().getStartMillis() - r.getDateRangeForReading().getStartMillis();
		if(comp != 0)
			return comp > 0 ? 1 : -1;

		comp = getDateRangeForReading().getEndMillis() - r.getDateRangeForReading().getEndMillis();
		if(comp != 0)
			return comp > 0 ? 1 : -1;

		return 0;
	}

	//********************************************
	//** Static listener
	//********************************************

	/**
	 * Adds a property change listener for all Activities.
	 * @param listener PropertyChangeListener to add
	 * @param weakRef should listener be weakly referenced?
	 */
	public static void addStaticPropertyChangeListener(PropertyChangeListener listener, boolean weakRef) {
		staticListeners.add(listener, weakRef);
	}

	public static void removeStaticPropertyChangeListener(PropertyChangeListener listener) {
		staticListeners.remove(listener);
	}

	/**
	 * Use with caution! Note! Only use in special cases. Results in all static listeners being notified.
	 * @param e a PropertyChangeEvent
	 */
	public static void fireStaticPropertyChangeEvent(PropertyChangeEvent e) {
		staticListeners.fireEvent(e);
	}

	/**
	 * Sets a property validator for all Activities. Will intercept setProperty(...) and removeProperty(...) calls, and use
	 * the registered PropertyValidator to approve or reject the property change requests. Validation will occure BEFORE
	 * the actual change takes place. If property change for any reason should fail, an exception must be thrown.
	 * @param propertyValidator a PropertyValidator
	 */
	public static void setPropertyValidator(PropertyValidator propertyValidator) {
		// Reassigning the validator is not synchronized. Instances already running pick up the new
		// one on their next property call.
		MigUtil.checkComponentVersion(600);
		AbstractActivity.propertyValidator = propertyValidator;
	}

	public static PropertyValidator getPropertyValidator() {
		return propertyValidator;
	}

	/**
	 * Adds a change listener for this Activity only.
	 * @param listener PropertyChangeListener to add
	 * @see #addStaticPropertyChangeListener(PropertyChangeListener, boolean)
	 * @see #addPropertyListener(java.beans.PropertyChangeListener, boolean)
	 */
	public void addPropertyListener(PropertyChangeListener listener) {
		addPropertyListener(listener, false);
	}

	/**
	 * Adds a change listener for this Activity only.
	 * @param listener PropertyChangeListener to add
	 * @param weakRef should listener be weakly referenced?
	 * @see #addStaticPropertyChangeListener(PropertyChangeListener, boolean)
	 */
	public void addPropertyListener(PropertyChangeListener listener, boolean weakRef) {
		listeners.add(listener, weakRef);
	}

	public void removePropertyListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	public boolean isIgnorePropertyEvents() {
		return listeners.isIgnoreEvents();
	}

	public boolean setIgnorePropertyEvents(boolean ignore) {
		return listeners.setIgnoreEvents(ignore);
	}

	/**
	 * Notifies all listeners of an event
	 * @param propertyName the property name
	 * @param oldValue the old value
	 * @param newValue the new value
	 */
	protected void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
		// Every change goes through propertyChange, so both the instance listeners and the static
		// listeners always receive it.
		propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
	}

	public void propertyChange(PropertyChangeEvent evt) {

		// Hide the source of the event
		evt = new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		listeners.fireEvent(evt);
		fireStaticPropertyChangeEvent(evt);
	}

}
