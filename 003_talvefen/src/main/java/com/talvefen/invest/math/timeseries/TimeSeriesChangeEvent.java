package com.talvefen.invest.math.timeseries;

import com.talvefen.invest.shared.timeseries.TimeSeries;

import java.util.EventObject;

/**
 * Tells the listeners of a time series that its items were updated or cleared.
 */
public class TimeSeriesChangeEvent extends EventObject {

	private static final long serialVersionUID = -3962018466393587151L;

	public enum Type {
		/**
		 * MasterSeries sends CLEARED when clear removes items, and UPDATED when a non-empty series
		 * is marked loaded.
		 */
		UPDATED, CLEARED
	}

	private final Type type;

	public TimeSeriesChangeEvent(TimeSeries source, Type type) {
		super(source);
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
