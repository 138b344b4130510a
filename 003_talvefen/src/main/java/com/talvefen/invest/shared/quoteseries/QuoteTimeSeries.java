/*
 * Extends MasterSeries with seven float variables and makes the item for each new time a
 * QuoteItem. The getters and setters of a QuoteItem read and write those variables at the index of
 * the item's own time. All seven are registered through addVar, so when MasterSeries clears or
 * inserts times it truncates or pads them together.
 */
package com.talvefen.invest.shared.quoteseries;

import com.talvefen.invest.math.timeseries.MasterSeries;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.TimeSeriesItem;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;

/**
 * The price history of a security at one frequency: open, high, low, close and volume of each
 * period, with the original and the adjusted close.
 */
public class QuoteTimeSeries extends MasterSeries {

	/**
	 * These initializers run after the MasterSeries constructor, when the timeline is still empty,
	 * so each variable starts with no values; they enter the variable set in this order.
	 */
	public final PlottableVar<Float> open = addVar(new PlottableVar<Float>("O", PlottableVar.Plot.NONE));
	public final PlottableVar<Float> high = addVar(new PlottableVar<Float>("H", PlottableVar.Plot.NONE));
	public final PlottableVar<Float> low = addVar(new PlottableVar<Float>("L", PlottableVar.Plot.NONE));
	public final PlottableVar<Float> close = addVar(new PlottableVar<Float>("C", PlottableVar.Plot.NONE));
	public final PlottableVar<Float> volume = addVar(new PlottableVar<Float>("V", PlottableVar.Plot.NONE));
	public final PlottableVar<Float> close_Ori = addVar(new PlottableVar<Float>("C_Ori", PlottableVar.Plot.NONE));
	public final PlottableVar<Float> close_Adj = addVar(new PlottableVar<Float>("C_Adj", PlottableVar.Plot.NONE));

	public QuoteTimeSeries(TimeSeriesFrequency freq) {
		super(freq);
	}

	@Override
	protected TimeSeriesItem createItem(long time) {
		// MasterSeries calls this for a time it does not hold yet, so each item it creates here is
		// a QuoteItem.
		return new QuoteItem(time);
	}

	/**
	 * One period of quotes; a value never set reads as 0.
	 */
	public class QuoteItem extends TimeSeriesItem {

		public QuoteItem(long time) {
			super(QuoteTimeSeries.this, time);
		}

		/**
		 * A null, from a value never set or from a time the series no longer holds (index -1),
		 * reads as 0, so a missing quote looks the same as a zero one.
		 */
		private float value(PlottableVar<Float> var) {
			Float v = get(var);
			return v != null ? v : 0f;
		}

		public float getOpen() {
			return value(open);
		}

		/**
		 * When the item's time has been cleared from the series, the write is dropped without
		 * error.
		 */
		public void setOpen(float value) {
			set(open, value);
		}

		public float getHigh() {
			return value(high);
		}

		public void setHigh(float value) {
			set(high, value);
		}

		public float getLow() {
			return value(low);
		}

		public void setLow(float value) {
			set(low, value);
		}

		public float getClose() {
			return value(close);
		}

		public void setClose(float value) {
			set(close, value);
		}

		public float getVolume() {
			return value(volume);
		}

		public void setVolume(float value) {
			set(volume, value);
		}

		public float getClose_Ori() {
			return value(close_Ori);
		}

		public void setClose_Ori(float value) {
			set(close_Ori, value);
		}

		public float getClose_Adj() {
			return value(close_Adj);
		}

		public void setClose_Adj(float value) {
			set(close_Adj, value);
		}
	}
}
