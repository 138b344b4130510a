/*
 * Enumerates which loan quantity is to be solved for. Each constant carries an int code and a
 * label read through I18n when the enum is initialized, and map turns a stored code back into its
 * constant.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.Vector;

public enum LoanCalculationType {
	 
	NONE(-1),
	CALC_INTERESTRATE(0),
	CALC_PAYMENT(1),
	CALC_LOANLENGTH(2),
	ALL(3);

	private final int state;
	private transient String displayText;

	private LoanCalculationType(int state) {
		this.state = state;
		switch (this.state) {
			case -1:
				// NONE gets a null label, so getText and toString return null for it.
				this.displayText = null;
				break;
			case 0:
				this.displayText = I18n.getString("loan.calculation.type.interestRate", "Interest Rate");
				break;
			case 1:
				this.displayText = I18n.getString("loan.calculation.type.Payment", "Payment");
				break;
			case 2:
				this.displayText = I18n.getString("loan.calculation.type.loanLength", "Loan Length");
				break;
			case 3:
				this.displayText = I18n.getString("loan.calculation.type.all", "All Calculation Types");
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

	public static LoanCalculationType map(int i) {
		// Every code at or below -1 becomes NONE, and codes above 3 also fall to the default NONE.
		if (i <= NONE.getState()) {
			return NONE;
		}
		switch (i) {
			case 0:
				return CALC_INTERESTRATE;
			case 1:
				return CALC_PAYMENT;
			case 2:
				return CALC_LOANLENGTH;
			case 3:
				return ALL;
			default:
				return NONE;
		}
	}
	
	/**
	 * @return a vector of all the valid loan calculation types.
	 */
	public static Vector<LoanCalculationType> getCalculationTypes(){
		// Leaves out NONE and ALL, and lists payment before interest rate, an order that differs
		// from their codes.
		Vector<LoanCalculationType> allTypes = new Vector<LoanCalculationType>();
		allTypes.add(CALC_PAYMENT);
		allTypes.add(CALC_INTERESTRATE);
		allTypes.add(CALC_LOANLENGTH);
		return allTypes;
	}
}
