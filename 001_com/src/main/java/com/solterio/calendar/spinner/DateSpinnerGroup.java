package com.solterio.calendar.spinner;

import com.solterio.calendar.datearea.DateAreaContainer;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateRange;
import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Groups DateSpinner instances together by synchronizing their values. Also
 * synchronizes the dateRange of an attached DateArea based on settings in the
 * group. Not synchronized, so it's not thread safe.
 */
public class DateSpinnerGroup implements Serializable, ChangeListener {
	/**
	 * All fields are transient. Serialization goes only through the XML form written by
	 * writeObject and read by readObject. getSpinners returns this array itself.
	 */
	private transient JComponent[] spinners = new JComponent[0];

	private final transient TimeZone timeZone;

	private final transient Locale locale;

	/**
	 * Set while applyDate pushes the date into every model. The change events those models fire
	 * come back to stateChanged, which then returns without applying again.
	 */
	private transient boolean settingValues = false;

	/**
	 * The last date applied. It is the group date while there are no spinners, and the old value
	 * passed to date change events.
	 */
	private transient Date date = null;

	/**
	 * The boundary and expand values are passed unchanged to DateRange.setSize and expandRange in
	 * refreshDateArea.
	 */
	private transient int boundaryType = 43;

	private transient int boundaryCount = 1;

	private transient int boundaryAlignment = 1002;

	private transient int expandField = 3;

	private transient int expandCount = 0;

	/**
	 * Held weakly, so the group does not keep the container alive. Once it is collected,
	 * getConnectedDateArea returns null and refreshes do nothing.
	 */
	private transient WeakReference connectedContainerRef = null;

	private transient Date minDate = null;

	private transient Date maxDate = null;

	private final transient ListenerSet dateChangeListeners = new ListenerSet(
    	DateChangeListener.class);

	/**
	 * Standard Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a group with no added spinners.
	 */
	public DateSpinnerGroup() {
		this(new JComponent[0], null, null);
	}

	/**
	 * Creates a group with the specified spinners.
	 * 
	 * @param spinners
	 *            an array of JComponents containing either JSpinners with a
	 *            SpinnerDateModel or AbstractDateSpinners.
	 */
	public DateSpinnerGroup(JComponent spinners[]) {
		this(spinners, TimeZone.getDefault(), Locale.getDefault());
	}

	/**
	 * Creates a group with the specified spinners, timezone and locale.
	 * 
	 * @param spinners
	 *            an array of JComponents containing either JSpinners with a
	 *            SpinnerDateModel or AbstractDateSpinners.
	 * @param timeZone
	 *            the time zone.
	 * @param locale
	 *            the locale.
	 */
	public DateSpinnerGroup(JComponent spinners[], TimeZone timeZone,
			Locale locale) {
		this.timeZone = timeZone;
		this.locale = locale;
		for (int i = 0; i < spinners.length; i++)
			addSpinner(spinners[i]);
	}

	/**
	 * Change callback for spinner models. Updates the group in response to
	 * internal changes in spinners.
	 * 
	 * @param e
	 *            the change event.
	 */
	public void stateChanged(ChangeEvent e) {
		if (settingValues)
			return;
		applyDate((Date) ((SpinnerDateModel) e.getSource()).getValue());
	}

	/**
	 * Adds a spinner JComponent to the group
	 * 
	 * @param spinner
	 *            a JComponent containing either a JSpinner with a
	 *            SpinnerDateModel as model or a AbstractDateSpinner.
	 */
	public void addSpinner(JComponent spinner) {
		// Null and already added spinners are ignored.
		if (spinner == null)
			return;
		for (int i = 0; i < spinners.length; i++)
			if (spinners[i] == spinner)
				return;

		SpinnerDateModel model = modelOf(spinner);

		// A first spinner added to a group with no date seeds the group date. Any later spinner is
		// forced to the group date. The listener is added only after this, so the sync does not
		// call applyDate.
		if (spinners.length == 0 && date == null) {
			date = model.getDate();
		} else {
			model.setValue(getDate());
		}

		model.addChangeListener(this);
		spinners = (JComponent[]) MigUtil.addToArray(spinners, spinner,
				Integer.MAX_VALUE);
	}

	/**
	 * Sets the date range of the DateArea attached to this DateSpinnerGroup, if
	 * any.
	 */
	private void refreshDateArea() {
		DateAreaContainer container = getConnectedDateArea();
		if (container == null) {
			return;
		} else {
			Date d = getDate();
			// With no date yet, the range is built around the current time.
			long time = (d != null ? d.getTime() : System.currentTimeMillis());
			DateRange range = new DateRange(time, timeZone, locale);

			range.setSize(boundaryType, boundaryCount, boundaryAlignment);
			range.expandRange(expandField, expandCount);
			container.getDateArea().setVisibleDateRange(range);
		}
	}

	/**
	 * Returns the attached DateAreaContainer of this DateSpinnerGroup, if any.
	 * 
	 * @return the attached DateAreaContainer.
	 */
	public DateAreaContainer getConnectedDateArea() {
		if (connectedContainerRef != null) {
			return (DateAreaContainer) connectedContainerRef.get();
		}

		return null;
	}

	/**
	 * Sets the attached DateAreaContainer.
	 * 
	 * @param container
	 *            the attached DateAreaContainer.
	 */
	public void setConnectedDateArea(DateAreaContainer container) {
		connectedContainerRef = new WeakReference(container);
		refreshDateArea();
	}

	/**
	 * Returns the boundary alignment of the date area, if connected.
	 * 
	 * @see DateSpinnerGroup#setBoundaryAlignment(int)
	 */
	public int getBoundaryAlignment() {
		return boundaryAlignment;
	}

	/**
	 * Sets the boundary alignment of the date area, if connected.
	 * 
	 * @param type
	 *            the boundary alignment of the date area, if connected.
	 * @see DateRange#setSize(int, int, int)
	 */
	public void setBoundaryAlignment(int type) {
		boundaryAlignment = type;
		refreshDateArea();
	}

	/**
	 * Returns the boundary count of the date area, if connected.
	 * 
	 * @see DateSpinnerGroup#setBoundaryCount(int)
	 */
	public int getBoundaryCount() {
		return boundaryCount;
	}

	/**
	 * Sets the boundary count of the date area, if connected.
	 * 
	 * @param count
	 *            the boundary count of the date area, if connected.
	 * @see DateRange#setSize(int, int, int)
	 */
	public void setBoundaryCount(int count) {
		boundaryCount = count;
		refreshDateArea();
	}

	/**
	 * Returns the boundary type of the date area, if connected.
	 * 
	 * @see DateSpinnerGroup#setBoundaryType(int)
	 */
	public int getBoundaryType() {
		return boundaryType;
	}

	/**
	 * Sets the boundary type <code>type</code> of the date area, if connected.
	 * 
	 * @param type
	 *            the boundary type of the date area, if connected.
	 * @see DateRange#setSize(int, int, int)
	 */
	public void setBoundaryType(int type) {
		boundaryType = type;
		refreshDateArea();
	}

	/**
	 * Returns the expand field of the date area, if connected.
	 * 
	 * @see DateSpinnerGroup#setExpandField(int)
	 */
	public int getExpandField() {
		return expandField;
	}

	/**
	 * Sets the expand field <code>field</code> of the date area, if connected.
	 * 
	 * @param field
	 *            the expand field of the date area, if connected.
	 * @see DateRange#expandRange(int, int)
	 */
	public void setExpandField(int field) {
		expandField = field;
		refreshDateArea();
	}

	/**
	 * Returns the expand count of the date area, if connected.
	 * 
	 * @see DateSpinnerGroup#setExpandCount(int)
	 */
	public int getExpandCount() {
		return expandCount;
	}

	/**
	 * Sets the expand count <code>count</code> of the date area, if connected.
	 * 
	 * @param count
	 *            the expand count <code>count</code> of the date area, if connected.
	 * @see DateRange#expandRange(int, int)
	 */
	public void setExpandCount(int count) {
		expandCount = count;
		refreshDateArea();
	}

	/**
	 * Removes a spinner JComponent from the group
	 * 
	 * @param spinner
	 *            a JComponent containing a JSpinner with a SpinnerDateModel as
	 *            model or AbstractDateSpinner.
	 */
	public void removeSpinner(JComponent spinner) {
		// If the first spinner is removed, getDate reads the next one. With none left, it falls
		// back to the stored date.
		for (int i = 0; i < spinners.length; i++)
			if (spinners[i] == spinner)
				modelOf(spinner).removeChangeListener(this);
		spinners = (JComponent[]) MigUtil.removeFromArray(spinners, spinner,
				true);
	}

	/**
	 * Returns the date of the group.
	 * 
	 * @return the date of the group.
	 */
	public Date getDate() {
		// The first spinner's model is authoritative over the stored date while any spinner
		// remains.
		if (spinners.length > 0) {
			return modelOf(spinners[0]).getDate();
		} else {
			return date;
		}
	}

	/**
	 * Sets the date of the group, limited by the minimum and maximum dates.
	 * 
	 * @param date
	 *            the date to set.
	 */
	public void setDate(Date date) {
		applyDate(date);
	}

	/**
	 * Returns the minimum date of the group.
	 * 
	 * @return the minimum date of the group.
	 */
	public Date getMinDate() {
		return minDate;
	}

	/**
	 * Sets the minimum date constraint of the group.
	 * 
	 * @param minDate
	 *            the minimum date constraint of the group.
	 */
	public void setMinDate(Date minDate) {
		// The current date is not re-clamped. The limit applies from the next applyDate onward,
		// and setMaxDate behaves the same way.
		this.minDate = minDate;
	}

	/**
	 * Returns the maximum date of the group.
	 * 
	 * @return the maximum date of the group.
	 */
	public Date getMaxDate() {
		return maxDate;
	}

	/**
	 * Sets the maximum date constraint of the group.
	 * 
	 * @param maxDate
	 *            the maximum date constraint of the group.
	 */
	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	/**
	 * Forces all spinners to show the specified date.
	 * 
	 * @param date
	 *            the date to apply
	 */
	private void applyDate(Date date) {
		// The maximum is checked first, so when the minimum is after the maximum, the maximum
		// wins. A null date throws NullPointerException.
		if (maxDate != null && date.compareTo(maxDate) > 0)
			date = maxDate;
		else if (minDate != null && date.compareTo(minDate) < 0)
			date = minDate;

		// The previous flag is restored rather than cleared, so nested calls keep the outer guard.
		boolean old = settingValues;
		settingValues = true;
		for (int i = 0; i < spinners.length; i++) {
			modelOf(spinners[i]).setValue(date);
		}
		settingValues = old;
		// Listeners and the date area are updated only when the clamped date differs from the
		// stored one. The stored date changes after firing, but getDate already returns the new
		// value when spinners exist.
		if (!date.equals(this.date)) {
			fireDateChange(this.date, date);
			this.date = date;
			refreshDateArea();
		}
	}

	/**
	 * Returns the date model of the spinners in the group.
	 * 
	 * @param spinner
	 *            the JSpinner or AbstractDateSpinner.
	 * @throws IllegalArgumentException
	 *             if another type of spinner than a JSpinner with a
	 *             SpinnerDateModel model, or a AbstractDateSpinner.
	 * @return the date model of the spinners in the group.
	 */
	private static SpinnerDateModel modelOf(JComponent spinner) {
		// A ClassCastException from a wrong component type, or from a JSpinner with another kind
		// of model, surfaces as IllegalArgumentException.
		try {
			if (spinner instanceof AbstractDateSpinner) {
				return ((AbstractDateSpinner) spinner).getSpinnerDateModel();
			} else {
				return (SpinnerDateModel) ((JSpinner) spinner).getModel();
			}
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Only instances "
					+ "of JSpinner (with a SpinnerDateModel set) "
					+ "or AbstractDateSpinner allowed!");
		}
	}

	/**
	 * Returns the spinners in the group.
	 * 
	 * @return the spinners in the group.
	 */
	public JComponent[] getSpinners() {
		return spinners;
	}

	/**
	 * Adds a DateChangeListener.
	 * 
	 * @param listener
	 *            the DateChangeListener to be added.
	 */
	public void addDateChangeListener(DateChangeListener listener) {
		addDateChangeListener(listener, false);
	}

	/**
	 * Adds a DateChangeListener.
	 * 
	 * @param listener
	 *            the DateChangeListener to be added.
	 * @param hardRef
	 *            a boolean indicating whether the ListenerSet shall use a hard
	 *            or weak reference to the added listener. Weak references will
	 *            be removed automatically from the listener list during event
	 *            firing.
	 */
	public void addDateChangeListener(DateChangeListener listener,
			boolean hardRef) {
		dateChangeListeners.add(listener, hardRef);
	}

	/**
	 * Removes an DateChangeListener.
	 * 
	 * @param listener
	 *            the DateChangeListener to be removed.
	 */
	public void removeDateChangeListener(DateChangeListener listener) {
		dateChangeListeners.remove(listener);
	}

	/**
	 * Informs all DateChangeListeners that the date has changed.
	 * 
	 * @return true if events where fired, false otherwise.
	 */
	protected boolean fireDateChange(Date oldDate, Date newDate) {
		// While the listener set ignores events, nothing is fired and false is returned.
		if (dateChangeListeners.isIgnoreEvents())
			return false;
		
	    // Each date becomes a range that starts and ends on that date. A null date gives a null
	    // range, as for the old range on the first change.
	    DateRange oldRange = oldDate != null ? new DateRange(oldDate,
	            oldDate, false, timeZone, locale) : null;
	    DateRange newRange = newDate != null ? new DateRange(newDate,
	            newDate, false, timeZone, locale) : null;
	    
		return dateChangeListeners.fireEvent(new DateChangeEvent(this,
		        oldRange, newRange, -1));
	}

	// --- [ Serialization Related Methods ] ---

	private Object readResolve() throws ObjectStreamException {
		// Replaces the deserialized instance with the object IOUtil stored during readObject.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Instances of subclasses write nothing here.
		if (this.getClass() == DateSpinnerGroup.class) {
			IOUtil.writeAsXML(out, this);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

}
