package com.talvefen.mymoney.shared.datatypes;

/**
 * The states here run from -1 to 4, and map takes the same codes.
 */
public enum InstrumentType {
	 
	INVALID(-1),
	TRANSACTION(0),
	ACCOUNT(1),
	CATEGORY(2),
	SUBCATEGORY(3),
	MEMORIZEDOBJECT(4);

	private int state;
	private String displayText;

	private InstrumentType(int state) {
		this.state = state;
		switch (this.state) {
			case -1:
				this.displayText = "";
				break;
			case 0:
				this.displayText = "Transaction";
				break;
			case 1:
				this.displayText = "Account";
				break;
			case 2:
				this.displayText = "Category";
				break;
			case 3:
				this.displayText = "SubCategory";
				break;
			case 4:
				this.displayText = "MemorizedObject";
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

	/**
	 * Maps a state from getState back to its constant; unknown codes give INVALID.
	 */
	static public InstrumentType map(int i) {
		switch (i) {
			case -1:
				return INVALID;
			case 0:
				return TRANSACTION;
			case 1:
				return ACCOUNT;
			case 2:
				return CATEGORY;
			case 3:
				return SUBCATEGORY;
			case 4:
				return MEMORIZEDOBJECT;
			default:
				return INVALID;
		}
	}
}
