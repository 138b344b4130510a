package com.talvefen.invest.math.timeseries;

import com.talvefen.invest.shared.timeseries.TimeSeries;

/**
 * The values of all variables of a time series at one time.
 */
public class TimeSeriesItem {

	protected final TimeSeries series;
	/**
	 * Values are found by looking this time up in the series, so changing it points the item at
	 * the values of another time.
	 */
	protected long time;

	public TimeSeriesItem(TimeSeries series, long time) {
		this.series = series;
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public <V> V get(PlottableVar<V> var) {
		// An item whose time is no longer in the series reads null for every var.
		return var.get(series.indexOfTime(time));
	}

	public <V> void set(PlottableVar<V> var, V value) {
		int idx = series.indexOfTime(time);
		// Writes are dropped when this item's time is no longer in the series.
		if (idx >= 0) {
			var.set(idx, value);
		}
	}

	/**
	 * Empties the values of every variable of the series at this time.
	 */
	public void clear() {
		int idx = series.indexOfTime(time);
		if (idx >= 0) {
			for (PlottableVar<?> var : series.varSet()) {
				var.set(idx, null);
			}
		}
	}
}
