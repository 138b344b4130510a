package com.talvefen.mymoney.shared.interfaces;

/**
 * Used for messaging data back to the UI (ProgressFrame) from command class
 *
 */
public interface IProgressAdapter 
{
	/**
	 * Values are long so that large counts, such as record totals, fit without narrowing.
	 */
	public void setValue(final long i);
	public void setMinimum(final long i);
	public void setMaximum(final long i);
	public void setStatus(final String s);
}
