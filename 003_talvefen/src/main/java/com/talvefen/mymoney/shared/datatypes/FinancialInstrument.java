/*
 * Gets and sets an instrument described by a single string.
 */
package com.talvefen.mymoney.shared.datatypes;

public interface FinancialInstrument
{

    public String getInstrument();

    public void setInstrument(String strval);

}
