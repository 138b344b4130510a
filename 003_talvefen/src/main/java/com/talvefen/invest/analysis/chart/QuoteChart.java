package com.talvefen.invest.analysis.chart;

import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.ui.theme.InvestmentChartColorTheme;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.BasicStroke;
import java.awt.Paint;

import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.chart.renderer.xy.HighLowRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.OHLCDataset;

/**
 * The price chart of a quote series, drawn as candlesticks, as open-high-low-close bars or as a
 * line of the close. Items are placed by their index in the series.
 */
public class QuoteChart {

	/**
	 * The ways a quote chart is drawn, stored in the settings by state number.
	 */
	public enum Type {
		/**
		 * The state numbers are stored in the settings, so they must stay fixed when types are
		 * added or reordered.
		 */
		CANDLE(0), BAR(1), LINE(2);

		private final int state;

		private Type(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}

		/**
		 * The type of the stored state number; an unknown number maps to CANDLE.
		 */
		public static Type map(int state) {
			for (Type type : values()) {
				if (type.state == state) {
					return type;
				}
			}
			return CANDLE;
		}

		/**
		 * The type that follows this one when the user cycles through them.
		 */
		public Type next() {
			// Cycles in declaration order and wraps around: from LINE (ordinal 2), (2 + 1) % 3 = 0
			// gives CANDLE.
			return values()[(ordinal() + 1) % values().length];
		}

		@Override
		public String toString() {
			switch (this) {
			case BAR:
				return I18n.getString("invest.charttype.bar", "Bar");
			case LINE:
				return I18n.getString("invest.charttype.line", "Line");
			default:
				return I18n.getString("invest.charttype.candle", "Candlestick");
			}
		}
	}

	protected final QuoteTimeSeries series;
	protected Type type;

	public QuoteChart(QuoteTimeSeries series, Type type) {
		this.series = series;
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public OHLCDataset createDataset() {
		return new QuoteDataset(series);
	}

	/**
	 * A renderer for the current type in the colors of the chosen theme; rising periods take the
	 * positive color and falling ones the negative color.
	 */
	public XYItemRenderer createRenderer() {
		InvestmentChartColorTheme theme = InvestmentsOptionsManager.getColorTheme();
		Paint up = theme.getPositiveColor();
		Paint down = theme.getNegativeColor();
		switch (type) {
		case BAR:
			HighLowRenderer bar = new HighLowRenderer();
			// Bar and line charts use only the positive color; only the candle renderer tells
			// rising periods from falling ones.
			bar.setSeriesPaint(0, up);
			bar.setDrawOpenTicks(true);
			bar.setDrawCloseTicks(true);
			return bar;
		case LINE:
			XYLineAndShapeRenderer line = new XYLineAndShapeRenderer(true, false);
			line.setSeriesPaint(0, up);
			line.setSeriesStroke(0, new BasicStroke(1.2f));
			return line;
		default:
			CandlestickRenderer candle = new CandlestickRenderer();
			// Candle width follows the average spacing of the items; with item indexes as x, that
			// spacing is one unit.
			candle.setAutoWidthMethod(CandlestickRenderer.WIDTHMETHOD_AVERAGE);
			candle.setUpPaint(up);
			candle.setDownPaint(down);
			// The series paint falls back to the positive color when the theme sets no stick
			// color.
			candle.setSeriesPaint(0, theme.stickChartColor != null ? theme.stickChartColor : up);
			// Volume is not drawn, although the dataset still provides it.
			candle.setDrawVolume(false);
			return candle;
		}
	}

	/**
	 * The quotes as open-high-low-close data with the item index as x and the close as y.
	 */
	public static class QuoteDataset extends AbstractXYDataset implements OHLCDataset {

		private static final long serialVersionUID = 2210348869171585021L;

		private final QuoteTimeSeries series;

		public QuoteDataset(QuoteTimeSeries series) {
			this.series = series;
		}

		@Override
		public int getSeriesCount() {
			// A single series; every accessor ignores the series argument s.
			return 1;
		}

		@Override
		public Comparable<String> getSeriesKey(int s) {
			return series.getShortDescription();
		}

		@Override
		public int getItemCount(int s) {
			return series.size();
		}

		@Override
		public Number getX(int s, int item) {
			// The item index instead of a time, so every quote takes the same width regardless of
			// how much time lies between quotes.
			return item;
		}

		@Override
		public Number getY(int s, int item) {
			return getClose(s, item);
		}

		private static Number value(Float v) {
			// A missing value becomes NaN, so the double accessors return NaN instead of throwing
			// a NullPointerException on unboxing.
			return v != null ? v : Double.NaN;
		}

		@Override
		public Number getHigh(int s, int item) {
			return value(series.high.get(item));
		}

		@Override
		public double getHighValue(int s, int item) {
			return getHigh(s, item).doubleValue();
		}

		@Override
		public Number getLow(int s, int item) {
			return value(series.low.get(item));
		}

		@Override
		public double getLowValue(int s, int item) {
			return getLow(s, item).doubleValue();
		}

		@Override
		public Number getOpen(int s, int item) {
			return value(series.open.get(item));
		}

		@Override
		public double getOpenValue(int s, int item) {
			return getOpen(s, item).doubleValue();
		}

		@Override
		public Number getClose(int s, int item) {
			return value(series.close.get(item));
		}

		@Override
		public double getCloseValue(int s, int item) {
			return getClose(s, item).doubleValue();
		}

		@Override
		public Number getVolume(int s, int item) {
			return value(series.volume.get(item));
		}

		@Override
		public double getVolumeValue(int s, int item) {
			return getVolume(s, item).doubleValue();
		}
	}
}
