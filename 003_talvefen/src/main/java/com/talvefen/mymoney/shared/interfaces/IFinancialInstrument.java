/*
 * Declares a get and set pair for an instrument string.
 */
package com.talvefen.mymoney.shared.interfaces;

public interface IFinancialInstrument
{
	public String getInstrument();
	public void setInstrument(final String s);
}
