/*
 * Stores a financial instrument as a java.util.Currency, and reads and writes it as an ISO 4217
 * code string.
 */
package com.talvefen.mymoney.shared.datatypes;

import java.util.Currency;

public class CurrencyInstrument implements FinancialInstrument {
	
	Currency instrument;
	
	public String getInstrument() {		
		return instrument.getCurrencyCode();
	}

	public void setInstrument(String value) {
		instrument = Currency.getInstance(value);
	}
}
