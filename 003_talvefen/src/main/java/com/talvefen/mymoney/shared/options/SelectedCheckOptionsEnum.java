/*
 * Enumerates which field of the check dialog receives focus, pairing each integer state with a
 * label text looked up once through I18n with an English fallback. map converts a stored integer
 * or string to a constant, and getAllTypes lists the choices a user can pick. States run without
 * gaps from 0 to 5, which both map and getAllTypes rely on.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum SelectedCheckOptionsEnum {

	INVALID(-1), FOCUS_ON_AMOUNT(0), FOCUS_ON_PAYEE(1), FOCUS_ON_CATEGORY(2), FOCUS_ON_CHECKNUM(
			3), FOCUS_ON_DATE(4), FOCUS_ON_MEMO(5);

	private final int state;

	private transient String displayText;

	SelectedCheckOptionsEnum(int state) {
		this.state = state;

		switch (state) {
		case -1:
			displayText = "";
			break;

		case 0:
			displayText = I18n.getString("dialog.check.label.amount", "Amount:");
			break;

		case 1:
			displayText = I18n.getString("dialog.check.label.payee",
					"Pay To:");
			break;
		case 2:
			displayText = I18n.getString("dialog.check.label.category",
					"Category:");
			break;
		case 3:
			displayText = I18n.getString("dialog.check.label.checknumber",
					"Check #:");
			break;
		case 4:
			displayText = I18n.getString("dialog.check.label.date",
					"Date:");
			break;
		case 5:
			displayText = I18n.getString("dialog.check.label.memo",
					"Memo:");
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

	public static SelectedCheckOptionsEnum map(String value) {
		return map(StringUtils.parseInt(value));
	}

	public static SelectedCheckOptionsEnum map(int state) {

		// -1 and below give INVALID; a state above 5, such as 9, falls back to FOCUS_ON_AMOUNT
		// rather than INVALID.
		if (state <= INVALID.getState()) {
			return INVALID;
		}
		switch (state) {
		case 0:
			return FOCUS_ON_AMOUNT;
		case 1:
			return FOCUS_ON_PAYEE;
		case 2:
			return FOCUS_ON_CATEGORY;
		case 3:
			return FOCUS_ON_CHECKNUM;
		case 4:
			return FOCUS_ON_DATE;
		case 5:
			return FOCUS_ON_MEMO;
		default:
			return FOCUS_ON_AMOUNT;
		}
	}

	public static Vector<SelectedCheckOptionsEnum> getAllTypes() {
		final Vector<SelectedCheckOptionsEnum> allTypes = new Vector<SelectedCheckOptionsEnum>();
		int count = 0;
		// Maps 0 through 5 in turn, so the six focus options come back in state order starting
		// with FOCUS_ON_AMOUNT, and INVALID is left out.
		while (count <= FOCUS_ON_MEMO.getState()) {
			allTypes.add(map(count++));
		}
		return allTypes;
	}
}
