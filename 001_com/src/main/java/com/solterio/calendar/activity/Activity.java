package com.solterio.calendar.activity;

import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.calendar.activity.recurrence.Recurrence;
import com.solterio.calendar.activity.view.ActivityView;
import com.solterio.calendar.category.Categorizable;
import com.solterio.util.AdjustingPropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyObservable;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.dates.TimeSpan;
import com.solterio.util.states.StateObservable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A calendar entry held as typed properties. It is Comparable, so sorted collections of activities
 * use compareTo rather than equality by ID.
 */
public interface Activity extends Categorizable, AdjustingPropertyConsumer, PropertyObservable, TimeSpan, StateObservable, PropertyChangeListener, Comparable {

	/**
	 * The range the activity was given, before any recurrence is applied.
	 */
	public ImmutableDateRange getBaseDateRange();

	/**
	 * Implementations may veto the change, as AbstractActivity does with a start date after the
	 * end date.
	 */
	public void setBaseDateRange(ImmutableDateRange dateRange) throws PropertyVetoException;

	/**
	 * May be a read-only view of the base range. Callers should not cast it in order to change it.
	 */
	public DateRangeI getDateRangeForReading();

	public Long getCreatedDateByClientDate();

	/**
	 * Method for retrieving the date on which the Activity was added to a persistent data store.
	 *
	 * @return date in millis of when activity was stored in a foreign data store.
	 */
	public Long getCreatedByStorageDate();

	/**
	 * Updated whenever a property is set, so it tracks the last property write rather than an
	 * explicit edit.
	 */
	public long getLastModified();

	public void setLastModified(long lastModifiedTimeStampMillis);

    /**
     * Summary should be a short, human readable text describing the activity.
     *
     * @return summary text as String
     */
	public String getSummary();

	/**
	 * Summary should be a short, human readable text describing the activity.
	 * @param summary
	 */
	public void setSummary(String summary);

	/**
	 * The description text associated with a activity, i.e. describing the activity in a longer more free
	 * form than the summary.
	 * @return description text.
	 */
	public String getDescription();

	/**
	 * The description text associated with a activity, i.e. describing the activity in a longer more free
	 * form than the summary.
	 * @param description
	 */
	public void setDescription(String description);

	/**
	 * Returns the location of the activity, or null if none exists.
	 *
	 * @return the location of the activity, or null if none exists.
	 */
	public String getLocation();

	/**
	 * Sets the location of the activity, or null if unknown.
	 * @param location location label as String
	 */
	public void setLocation(String location);

	/**
	 * Retrieve a property value tied to a PropertyKey for this activity.
	 * @param key the relevant key
	 * @return property value or null if the property isn't set
	 */
	public Object getProperty(PropertyKey key);

	/**
	 * Retrieves a COPY of the property map maintained by this Activity.
	 * @return the property Map
	 */
	public Map getProperties();

	/**
	 * Sets a properties map, discarding any existing properties
	 * @param properties any Map
	 */
	public void setProperties(Map properties);

	/**
	 * Set a property value tied to a PropertyKey for this activity, returning null instead of throwing if the change is vetoed
	 * @param key the PropertyKey
	 * @param newVal the new property value (must be able to be cast to the Class returned by the PropertyKey's getType()-method)
	 * @param hints a Boolean defining if a PropertyChangeEvent should be fired, or null to decide automatically
	 * @return the previous property value
	 */
	public Object setPropertySilent(PropertyKey key, Object newVal, Boolean hints);

	/**
	 * Set a property value tied to a PropertyKey for this activity, will fire a PropertyChangeEvent if the old value is not equal
	 * to the new value
	 * @param key the PropertyKey
	 * @param newVal the new property value (must be able to be cast to the Class returned by the PropertyKey's getType()-method)
	 * @param hints a Boolean defining if a PropertyChangeEvent should be fired, or null to decide automatically
	 * @return the previous property value
	 */
	public Object setProperty(PropertyKey key, Object newVal, Boolean hints) throws PropertyVetoException;

	/**
	 * Replaces the currently stored properties with a property map, ignoring a veto
	 * @param properties the Map with properties
	 * @param hints a Boolean defining if a PropertyChangeEvent should be fired, or null to decide automatically
	 */
	public void setPropertiesSilent(Map properties, Boolean hints);

	/**
	 * Replaces the currently stored properties with a property map
	 * @param properties the Map with properties
	 * @param hints a Boolean defining if a PropertyChangeEvent should be fired, or null to decide automatically
	 */
	public void setProperties(Map properties, Boolean hints) throws PropertyVetoException;

	/**
	 * Adds a property map to the currently stored properties, overwriting properties with the same key, ignoring a veto
	 * @param properties the Map with properties
	 * @param hints a Boolean defining if a PropertyChangeEvent should be fired, or null to decide automatically
	 */
	public void addPropertiesSilent(Map properties, Boolean hints);

	/**
	 * Adds a property map to the currently stored properties, overwriting properties with the same key
	 * @param properties the Map with properties
	 * @param hints a Boolean defining if a PropertyChangeEvent should be fired, or null to decide automatically
	 */
	public void addProperties(Map properties, Boolean hints) throws PropertyVetoException;

	/**
	 * Removes a property tied to a PropertyKey for this activity
	 * @param key the PropertyKey
	 * @return the previous property value
	 */
	public Object removeProperty(PropertyKey key);

	/**
	 * Checks if this activity has a property tied to a given PropertyKey
	 * @param key the PropertyKey
	 * @return true if this activity has a property tied to the given key
	 */
	public boolean containsProperty(PropertyKey key);

	/**
	 * The ID drives equals and hashCode, so changing it while the activity sits in a hashed
	 * collection makes it impossible to find there.
	 */
	public Object getID();

	public void setID(Object idObject);

	public Recurrence getRecurrence();

	public void setRecurrence(Recurrence recurrence);

	public boolean isRecurrent();

	public boolean isEnabled();

	/**
	 * Returns whether the enabled state actually changed.
	 */
	public boolean setEnabled(boolean isEnabled);

	/**
	 * True once the affected date range has been written, and stays true until
	 * clearLayoutNeededFlag is called.
	 */
	public boolean isLayoutNeeded();

	public void clearLayoutNeededFlag();

	public String getPaintContext();

	public void setPaintContext(String paintContext);

	public String getLayoutContext();

	public void setLayoutContext(String layoutContext);

	/**
	 * Higher values are painted closer to the user and sort first. Zero applies when none is set.
	 */
	public int getLayerIndex();

	public void setLayerIndex(int layerIndex);

	public ActivityView[] getViews(JComponent childContainer, InteractionListener interactionListener, final DateRangeI dateRange);

	public ActivityView getBaseView(JComponent childContainer, InteractionListener interactionListener);

	/**
	 * Indicates to the Activity that any currently stored views are not valid and should be re generated.
	 */
	public void invalidateViews();
}
