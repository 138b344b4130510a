package com.talvefen.invest.math.timeseries;

import com.talvefen.invest.shared.timeseries.TimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeriesChangeListener;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.EventListenerList;

/**
 * A time series that owns its timeline: the sorted times of its items. A chart is laid out on
 * the timeline of its master series, one bar per item, and the indicators computed over it use
 * the same indices.
 */
public class MasterSeries implements TimeSeries {

	private TimeSeriesFrequency frequency;
	/**
	 * times and items are parallel lists sorted by time. Index k of either list, and of every var,
	 * is the same bar.
	 */
	private final List<Long> times = new ArrayList<Long>();
	private final List<TimeSeriesItem> items = new ArrayList<TimeSeriesItem>();
	/**
	 * Vars keep the order they were added in; adding the same var again has no effect.
	 */
	private final Set<PlottableVar<?>> vars = new LinkedHashSet<PlottableVar<?>>();
	private final EventListenerList listeners = new EventListenerList();
	private String shortDescription = "";
	private boolean loaded;

	public MasterSeries(TimeSeriesFrequency freq) {
		init(freq);
	}

	@Override
	public void init(TimeSeriesFrequency freq) {
		this.frequency = freq;
	}

	/**
	 * Adds a variable to the series, sized to its times.
	 */
	protected <V> PlottableVar<V> addVar(PlottableVar<V> var) {
		// Setting the last index grows a new var with nulls to the current size, so it lines up
		// with times.
		if (!times.isEmpty()) {
			var.set(times.size() - 1, null);
		}
		vars.add(var);
		return var;
	}

	@Override
	public Set<PlottableVar<?>> varSet() {
		return vars;
	}

	@Override
	public TimeSeriesItem getItem(long time) {
		int idx = indexOfTime(time);
		return idx >= 0 ? items.get(idx) : null;
	}

	@Override
	public TimeSeriesFrequency getFrequency() {
		return frequency;
	}

	/**
	 * The time after the given one: the next time of the series, or one period on past its end.
	 */
	@Override
	public long nextTime(long time) {
		int idx = Collections.binarySearch(times, time);
		// On a miss, binarySearch returns -(insertion point) - 1, so -idx - 1 is the first time
		// after the given one. Example: times {10, 20} and time 15 give idx -2, next 1, time 20.
		int next = idx >= 0 ? idx + 1 : -idx - 1;
		// Past the end, the frequency steps on from the given time, not from the last time of the
		// series.
		return next < times.size() ? times.get(next) : frequency.nextTime(time);
	}

	/**
	 * The time before the given one: the previous time of the series, or one period back before
	 * its start.
	 */
	@Override
	public long prevTime(long time) {
		int idx = Collections.binarySearch(times, time);
		// On a miss, -idx - 2 is the last time before the given one. For 15 in {10, 20}, idx -2
		// gives prev 0, time 10.
		int prev = idx >= 0 ? idx - 1 : -idx - 2;
		return prev >= 0 ? times.get(prev) : frequency.previousTime(time);
	}

	/**
	 * The last time of the series, or 0 when it is empty.
	 */
	@Override
	public long lastTime() {
		// A real time of 0 cannot be told apart from an empty series.
		return times.isEmpty() ? 0 : times.get(times.size() - 1);
	}

	@Override
	public List<TimeSeriesItem> itemList() {
		// Read-only view; it still follows later changes to the series.
		return Collections.unmodifiableList(items);
	}

	@Override
	public SortedSet<Long> timeSet() {
		// A new set each call, so changing it does not touch the series.
		return new TreeSet<Long>(times);
	}

	@Override
	public int size() {
		return times.size();
	}

	/**
	 * The index of the time, or -1 when the series has no item at that time.
	 */
	@Override
	public int indexOfTime(long time) {
		int idx = Collections.binarySearch(times, time);
		return idx >= 0 ? idx : -1;
	}

	/**
	 * The time at the index, or 0 when the index is out of the series.
	 */
	@Override
	public long timeOfIndex(int index) {
		return index >= 0 && index < times.size() ? times.get(index) : 0;
	}

	@Override
	public void clear(long time) {
		// Drops every item at or after the time. A time between two items clears from the next
		// one.
		int from = Collections.binarySearch(times, time);
		if (from < 0) {
			from = -from - 1;
		}
		// With nothing at or after the time, nothing changes and no CLEARED event is sent.
		if (from >= times.size()) {
			return;
		}
		// Removing from the end keeps both lists aligned without shifting elements.
		while (times.size() > from) {
			times.remove(times.size() - 1);
			items.remove(items.size() - 1);
		}
		// Vars are cut to the same length so their indices still match the times.
		for (PlottableVar<?> var : vars) {
			var.truncate(from);
		}
		fireSeriesChangeEvent(new TimeSeriesChangeEvent(this, TimeSeriesChangeEvent.Type.CLEARED));
	}

	@Override
	public TimeSeriesItem createClearItemOrClearIt(long time) {
		int idx = Collections.binarySearch(times, time);
		// An existing time keeps its item object; only the var values at its index are emptied.
		if (idx >= 0) {
			TimeSeriesItem item = items.get(idx);
			item.clear();
			return item;
		}
		int insertAt = -idx - 1;
		TimeSeriesItem item = createItem(time);
		times.add(insertAt, time);
		items.add(insertAt, item);
		// Each var gets a null slot at the same index, so its later values shift along with their
		// times.
		for (PlottableVar<?> var : vars) {
			var.insertNull(insertAt);
		}
		return item;
	}

	/**
	 * Makes the item kept for a new time; series with typed items return their own kind.
	 */
	protected TimeSeriesItem createItem(long time) {
		return new TimeSeriesItem(this, time);
	}

	@Override
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	@Override
	public String getShortDescription() {
		return shortDescription;
	}

	@Override
	public void addSeriesChangeListener(TimeSeriesChangeListener listener) {
		listeners.add(TimeSeriesChangeListener.class, listener);
	}

	@Override
	public void removeSerChangeListener(TimeSeriesChangeListener listener) {
		listeners.remove(TimeSeriesChangeListener.class, listener);
	}

	@Override
	public void fireSeriesChangeEvent(TimeSeriesChangeEvent event) {
		// EventListenerList returns an array copy, so a listener may add or remove listeners while
		// the event is being sent.
		for (TimeSeriesChangeListener listener : listeners.getListeners(TimeSeriesChangeListener.class)) {
			listener.seriesChanged(event);
		}
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Marks the series loaded or not; once loaded, the listeners are told that all its items were
	 * updated.
	 */
	@Override
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
		// No UPDATED event is sent for an empty series or when the series is marked not loaded.
		if (loaded && !times.isEmpty()) {
			fireSeriesChangeEvent(new TimeSeriesChangeEvent(this, TimeSeriesChangeEvent.Type.UPDATED));
		}
	}
}
