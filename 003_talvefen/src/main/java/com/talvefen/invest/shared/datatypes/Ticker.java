package com.talvefen.invest.shared.datatypes;

import java.util.Date;

/**
 * The latest market values of a security, held by field index: 0 last price, 1 change, 6 day
 * open, 7 day high, 8 day low, 9 previous close; with the date they were quoted.
 */
public class Ticker {

	public static final int LAST_PRICE = 0;
	public static final int CHANGE = 1;
	public static final int DAY_OPEN = 6;
	public static final int DAY_HIGH = 7;
	public static final int DAY_LOW = 8;
	public static final int PREV_CLOSE = 9;

	/**
	 * Ten slots; fields 2 to 5 have no named constant. An index outside 0 to 9 throws
	 * ArrayIndexOutOfBoundsException, and unset fields read 0.
	 */
	private final float[] values = new float[10];
	private Date date;

	public float get(int field) {
		return values[field];
	}

	public void set(int field, float value) {
		values[field] = value;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The last price less the previous close.
	 */
	public float getChangeIn() {
		// Worked out from the stored prices; the CHANGE field is not read.
		return values[LAST_PRICE] - values[PREV_CLOSE];
	}

	/**
	 * The change as a percentage of the previous close; 0 when there is no previous close.
	 */
	public float getChangeInPercent() {
		// Example: last 105 and previous close 100 give 5 / 100 * 100 = 5 percent.
		return values[PREV_CLOSE] == 0 ? 0f : getChangeIn() / values[PREV_CLOSE] * 100f;
	}
}
