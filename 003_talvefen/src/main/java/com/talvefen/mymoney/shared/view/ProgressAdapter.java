/*
 * Declares how callers report progress to a display: long value, bounds and status text.
 */
package com.talvefen.mymoney.shared.view;

public interface ProgressAdapter
{
	public void setValue(long value);

	public void setMinimum(long minimum);

	public void setMaximum(long maximum);

	public void setStatus(String status);
}
