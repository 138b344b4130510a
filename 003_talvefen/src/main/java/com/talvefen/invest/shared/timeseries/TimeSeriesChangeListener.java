/*
 * Callback registered on a TimeSeries to receive the change events it fires.
 */
package com.talvefen.invest.shared.timeseries;

import com.talvefen.invest.math.timeseries.TimeSeriesChangeEvent;

import java.util.EventListener;

public interface TimeSeriesChangeListener extends EventListener {

	public void seriesChanged(TimeSeriesChangeEvent event);

}
