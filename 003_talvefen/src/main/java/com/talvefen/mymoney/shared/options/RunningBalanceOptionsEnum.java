/*
 * Enumerates the running balance choices in the general options, each constant holding an integer
 * state and a display text looked up once through I18n with an English fallback. map turns a
 * stored integer or string back into a constant, and getAllTypes lists the selectable choices.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum RunningBalanceOptionsEnum {

	INVALID(-1), SORT_BY_DATE(0), SORT_BY_REGISTER(1);

	private final int state;

	private transient String displayText;

	RunningBalanceOptionsEnum(int state) {
		this.state = state;
		switch (state) {
		case -1:
			displayText = "";
			break;

		case 0:
			displayText = I18n.getString("dialog.options.general.balance.date",
					"always by Date");
			break;

		case 1:
			displayText = I18n.getString(
					"dialog.options.general.balance.register",
					"follow Register sorting");
			break;
		default:
			break;
		}

	}

	public final int getState() {
		return state;
	}

	public String getText() {
		return displayText;
	}

	@Override
	public String toString() {
		return displayText;
	}

	public static RunningBalanceOptionsEnum map(String value) {
		return map(StringUtils.parseInt(value));
	}

	public static RunningBalanceOptionsEnum map(int state) {

		// Any state of -1 or below gives INVALID, and an unknown positive value such as 7 falls
		// back to SORT_BY_DATE.
		if (state <= INVALID.getState()) {
			return INVALID;
		}
		switch (state) {
		case 0:
			return SORT_BY_DATE;
		case 1:
			return SORT_BY_REGISTER;
		default:
			return SORT_BY_DATE;
		}
	}

	public static Vector<RunningBalanceOptionsEnum> getAllTypes() {
		final Vector<RunningBalanceOptionsEnum> allTypes = new Vector<RunningBalanceOptionsEnum>();
		int count = 0;
		// Counts from 0 up to SORT_BY_REGISTER's state of 1, so the list holds SORT_BY_DATE then
		// SORT_BY_REGISTER and never INVALID.
		while (count <= SORT_BY_REGISTER.getState()) {
			allTypes.add(map(count++));
		}
		return allTypes;
	}
}
