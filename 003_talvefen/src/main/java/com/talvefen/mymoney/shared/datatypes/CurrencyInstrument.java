/*
 * Wraps a java.util.Currency so that a financial instrument can be set and read as its ISO 4217
 * code.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.interfaces.IFinancialInstrument;

import java.util.Currency;

public class CurrencyInstrument  implements IFinancialInstrument    {

    Currency		instrument;

    public CurrencyInstrument() {

    }




    /**
     * @return Returns the instrument.
     */
    @Override
    public String getInstrument() {
        return instrument.getCurrencyCode();
    }

    /**
     * @param currencyCode The currencyCode code to set.
     */
    @Override
    public void setInstrument(final String currencyCode ) {
        // Currency.getInstance throws IllegalArgumentException for an unknown code; getInstrument
        // needs this call first, since instrument starts null.
        instrument = Currency.getInstance(currencyCode);
    }


}
