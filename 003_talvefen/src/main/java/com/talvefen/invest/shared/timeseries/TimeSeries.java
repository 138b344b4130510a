/*
 * Declares a series of items keyed by long timestamps at a set frequency, readable by time, by
 * position or as whole lists and sets. Implementations also hold a short description and a loaded
 * flag, and pass change events to registered listeners.
 */
package com.talvefen.invest.shared.timeseries;

import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.TimeSeriesChangeEvent;
import com.talvefen.invest.math.timeseries.TimeSeriesItem;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public interface TimeSeries {
	
	public void init(TimeSeriesFrequency freq);

	public Set<PlottableVar<?>> varSet();

	public TimeSeriesItem getItem(long time);

	public TimeSeriesFrequency getFrequency();

	public long nextTime(long time);

	public long prevTime(long time);

	public long lastTime();

	public List<TimeSeriesItem> itemList();

	public SortedSet<Long> timeSet();

	public int size();

	/**
	 * Paired with timeOfIndex to move between a timestamp and its position in the series.
	 */
	public int indexOfTime(long time);

	public long timeOfIndex(int index);

	/**
	 * removes the given time and all times after that.
	 */
	public void clear(long time);

	public TimeSeriesItem createClearItemOrClearIt(long time);

	public void setShortDescription(String shortDescription);

	public String getShortDescription();

	public void addSeriesChangeListener(final TimeSeriesChangeListener listener);

	/**
	 * Counterpart of addSeriesChangeListener despite its shorter name.
	 */
	public void removeSerChangeListener(final TimeSeriesChangeListener listener);

	public void fireSeriesChangeEvent(final TimeSeriesChangeEvent event);
	
	public boolean isLoaded();
	
	public void setLoaded(boolean loaded);
	
}
