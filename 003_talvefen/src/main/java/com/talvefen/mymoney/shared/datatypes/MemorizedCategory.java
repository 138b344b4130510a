/*
 * Lists the categories memorized items belong to: TRANSACTION plus an INVALID placeholder, each
 * with a state code and a label from I18n, and a map from code back to constant.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

public enum MemorizedCategory  implements ICategory<MemorizedCategory>, PersistedEnum {

	INVALID(-1),
	TRANSACTION(0);

	private final int state;
	private transient String displayText;

	private MemorizedCategory(int state) {
		this.state = state;
		switch (this.state) {
			case -1:
				this.displayText = "";
				break;
			case 0:
				this.displayText = I18n.getString("memorizedcategory.transaction", "Memorized Transactions");
				break;
		}
	}

	public final int getState() {
		return this.state; 
	}

	public String getText() {
		return this.displayText;
	}

	public String toString() {
		return this.displayText;
	}

	public static MemorizedCategory map(int i) {
		// Any code at or below -1 gives INVALID, as does anything above 0.
		if (i <= INVALID.getState()) {
			return INVALID;
		}
		switch (i) {
			case 0:
				return TRANSACTION;
			default:
				return INVALID;
		}
	}
	
	public static MemorizedCategory _testGetRandomType() {
		// Whatever int MathUtil.nextRandomInt returns, map yields TRANSACTION for 0 and INVALID
		// otherwise.
		return map(MathUtil.nextRandomInt(1)); 
	}

	public Vector<MemorizedCategory> getAllTypes() {
		Vector<MemorizedCategory> allTypes = new Vector<MemorizedCategory>();
		// Walks codes from 0 up to TRANSACTION's state, which leaves INVALID out; with TRANSACTION
		// at 0 the result holds one element.
		int typeCnt = TRANSACTION.getState();
		for (int i = 0; i <= typeCnt; i++){
			allTypes.add(MemorizedCategory.map(i));
		}
		return allTypes;
	}
}
