/*
 * Computes each basic chart indicator over one small quote series and checks chosen outputs
 * against hand-worked arithmetic. series builds the quotes, compute initialises an indicator,
 * applies named options and runs it from row 0, and v reads one output variable at one row. Row 0
 * holds the first close. The first test instead gets the indicator from an IndicatorDescriptor, as
 * a chart does.
 */
package com.talvefen.invest.indicator.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvefen.invest.analysis.descriptor.IndicatorDescriptor;
import com.talvefen.invest.indicator.Indicator;
import com.talvefen.invest.math.timeseries.PlottableVar;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;

import java.util.Arrays;

import org.junit.Test;

/**
 * Each indicator over a small quote series: high = close + 1, low = close - 1, volume 100 times
 * the day number.
 */
public class IndicatorArithmeticTest {

	/**
	 * Rows 0 to 9, rising with dips, so there are both up and down days.
	 */
	private static final float[] CLOSES = { 10, 11, 12, 11, 13, 14, 13, 15, 16, 15 };
	private static final double EPS = 1e-3;

	private static QuoteTimeSeries series(float... closes) {
		QuoteTimeSeries series = new QuoteTimeSeries(TimeSeriesFrequency.DAILY);
		long day = 24L * 3600 * 1000;
		for (int i = closes.length - 1; i >= 0; i--) {
			// Each item is keyed at 1000 days plus i days in milliseconds, so row i holds
			// closes[i]; the loop fills from the last close back.
			QuoteTimeSeries.QuoteItem item = (QuoteTimeSeries.QuoteItem) series.createClearItemOrClearIt(1000 * day + i * day);
			item.setOpen(closes[i]);
			item.setHigh(closes[i] + 1);
			item.setLow(closes[i] - 1);
			item.setClose(closes[i]);
			// Volumes run 100, 200, 300 and so on by row.
			item.setVolume(100 * (i + 1));
		}
		return series;
	}

	/** Computes the indicator over the series with the named options changed. */
	private static <T extends Indicator> T compute(T indicator, QuoteTimeSeries series, Object... nameValues) {
		indicator.init(series);
		// nameValues alternates option name and number; an odd count throws
		// ArrayIndexOutOfBoundsException at the last name.
		for (int i = 0; i < nameValues.length; i += 2) {
			indicator.setOpts(Arrays.asList(new Option((String) nameValues[i], (Number) nameValues[i + 1], null, null, null)));
		}
		indicator.computeFrom(0);
		return indicator;
	}

	private static float v(Indicator indicator, int var, int row) {
		return indicator.getVars().get(var).get(row);
	}

	@Test
	public void movingAverageThroughDescriptorAsTheChartMakesIt() {
		QuoteTimeSeries series = series(CLOSES);
		IndicatorDescriptor descriptor = new IndicatorDescriptor(MAIndicator.class.getName(),
				Arrays.asList(new Option("Period 1", 3, null, null, null)), true);
		Indicator ma = descriptor.getServiceInstance(series);
		ma.computeFrom(0);
		// Row 1 has only two closes, too few for period 3; row 2 is (10 + 11 + 12) / 3.
		assertTrue(Float.isNaN(v(ma, 0, 1)));
		assertEquals(11f, v(ma, 0, 2), EPS);
		assertEquals((15 + 16 + 15) / 3f, v(ma, 0, 9), EPS);
		// Asking again for the same series gives back the same instance.
		assertSame(ma, descriptor.getServiceInstance(series));
	}

	@Test
	public void averagesAndBands() {
		QuoteTimeSeries s = series(CLOSES);
		// 11.25 at row 2 matches halving toward each close: 10, 10.5, 11.25.
		assertEquals(11.25f, v(compute(new EMAIndicator(), s, "Period 1", 3), 0, 2), EPS);
		Indicator boll = compute(new BOLLIndicator(), s, "Period", 4);
		// Rows 0 to 3 are 10, 11, 12, 11, with mean 11 and population deviation √0.5 ≈ 0.7071; the
		// bands sit at 11 ± 2 × 0.7071.
		assertEquals(11f, v(boll, 0, 3), EPS);
		assertEquals(12.4142f, v(boll, 1, 3), EPS);
		assertEquals(9.5858f, v(boll, 2, 3), EPS);
		// (12 − 11.5) / 11.5 × 100, where 11.5 is the mean of rows 1 and 2.
		assertEquals(4.3478f, v(compute(new BIASIndicator(), s, "Period 1", 2), 0, 2), EPS);
		// 300 is the mean of the volumes 100 to 500 of rows 0 to 4.
		assertEquals(300f, v(compute(new VOLIndicator(), s), 1, 4), EPS);
		Indicator gmma = compute(new GMMAIndicator(), s);
		assertEquals(12, gmma.getVars().size());
		assertEquals(10.5f, v(gmma, 0, 1), EPS);
	}

	@Test
	public void oscillators() {
		QuoteTimeSeries s = series(CLOSES);
		Indicator rsi = compute(new RSIIndicator(), s, "Period 1", 3);
		assertTrue(Float.isNaN(v(rsi, 0, 2)));
		// The changes +1, +1, −1 give gains of 2 over losses of 1: 100 − 100 / (1 + 2) = 66.667;
		// row 2 has only two changes.
		assertEquals(66.667f, v(rsi, 0, 3), EPS);
		Indicator macd = compute(new MACDIndicator(), s, "Period Short", 2, "Period Medium", 3, "Period Diff", 2);
		assertEquals(0.16667f, v(macd, 0, 1), EPS);
		assertEquals(0.11111f, v(macd, 1, 1), EPS);
		assertEquals(0.05556f, v(macd, 2, 1), EPS);
		Indicator kd = compute(new KDIndicator(), s, "Period", 3);
		// At row 1 the highest high is 12, the lowest low 9 and the close 11, giving 66.67; K =
		// 2/3 × 50 + 1/3 × 66.67 = 55.556 and D = 51.852; row 2 gives K 62.037, D 55.247 and 3K −
		// 2D = 75.617.
		assertEquals(55.556f, v(kd, 0, 1), EPS);
		assertEquals(51.852f, v(kd, 1, 1), EPS);
		assertEquals(75.617f, v(kd, 2, 2), EPS);
		// (13 − 11) / (13 − 10) × 100 over rows 1 to 3.
		assertEquals(66.667f, v(compute(new WMSIndicator(), s, "Period 1", 3), 0, 3), EPS);
		// The typical price equals the close here: (12 − 11) / (0.015 × 2/3) = 100.
		assertEquals(100f, v(compute(new CCIIndicator(), s, "Period", 3), 0, 2), EPS);
		Indicator mfi = compute(new MFIIndicator(), s, "Period", 2);
		assertEquals(100f, v(mfi, 0, 2), EPS);
		// At row 3, up flow 12 × 300 = 3600 and down flow 11 × 400 = 4400 give 3600 / 8000 = 45%.
		assertEquals(45f, v(mfi, 0, 3), EPS);
	}

	@Test
	public void momentumAndVolumeFlow() {
		QuoteTimeSeries s = series(CLOSES);
		Indicator mtm = compute(new MTMIndicator(), s, "Period", 2, "Period MA", 2);
		// 12 − 10 = 2; at row 3 the momentum is 0, and averaged with 2 that gives 1.
		assertEquals(2f, v(mtm, 0, 2), EPS);
		assertEquals(1f, v(mtm, 1, 3), EPS);
		// (12 − 10) / 10 × 100.
		assertEquals(20f, v(compute(new ROCIndicator(), s, "Period", 2), 0, 2), EPS);
		Indicator obv = compute(new OBVIndicator(), s);
		// Starting from 0 at row 0, the up days add 200 and 300 and the down day at row 3 takes
		// away 400.
		assertEquals(500f, v(obv, 0, 2), EPS);
		assertEquals(100f, v(obv, 0, 3), EPS);
		assertEquals(9.3154f, v(compute(new HVDIndicator(), s, "Period 1", 2), 0, 2), EPS);
	}

	@Test
	public void directionalMovement() {
		Indicator dmi = compute(new DMIIndicator(), series(CLOSES), "Period", 2, "Period ADX", 1);
		// At row 2, two +DM of 1 over two true ranges of 2 give +DI 50 and −DI 0, and ADX with
		// period 1 equals DX 100; row 3 brings a −DM of 1, giving 25, 25 and 0.
		assertEquals(50f, v(dmi, 0, 2), EPS);
		assertEquals(0f, v(dmi, 1, 2), EPS);
		assertEquals(100f, v(dmi, 2, 2), EPS);
		assertEquals(25f, v(dmi, 0, 3), EPS);
		assertEquals(25f, v(dmi, 1, 3), EPS);
		assertEquals(0f, v(dmi, 2, 3), EPS);
	}

	@Test
	public void parabolicStopTrailsThenReverses() {
		Indicator rising = compute(new SARIndicator(), series(CLOSES));
		// The stop starts at the lowest low, 9.
		assertEquals(9f, v(rising, 0, 2), EPS);
		assertEquals(9.16f, v(rising, 0, 3), EPS);
		Indicator reversed = compute(new SARIndicator(), series(10, 11, 12, 8));
		// The close of 8 breaks the stop, which then moves to the highest high, 13.
		assertEquals(13f, v(reversed, 0, 3), EPS);
	}

	@Test
	public void zigzagKeepsOnlyTurningPoints() {
		PlottableVar<Float> zigzag = compute(new ZIGZAGIndicator(), series(CLOSES)).getVars().get(0);
		// The NaN rows lie between turning points.
		float[] expected = { 10, Float.NaN, 12, 11, Float.NaN, 14, 13, Float.NaN, 16, 15 };
		for (int i = 0; i < expected.length; i++) {
			assertEquals("row " + i, expected[i], zigzag.get(i), EPS);
		}
	}
}
