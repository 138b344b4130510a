package com.talvefen.mymoney.shared.interfaces;

/**
 * Handles when dealing with littered/bad data records. These types of records are usually
 * have issues in the resolution of their data (e.g., misalignment of data fields, orphaned data).
 * 
 *
 */
public interface ILitteredHandler
{
   /**
	 * Sets the legitimacy of a transaction. Status is a toggle (0)/bad, (1)/fixed.
	 * Does nothing is fixed status is set to not match the new status; initial value for
	 * boolean primitive is false.
	 * 
	 * @param status e.g., -2(bad_record)
	 */
	public void updateLitteredStatus(final int status);
	/**
	 * Get status of a transaction. Status is a toggle (0)/bad, (1)/fixed
	 * 
	 * @return the litteredStatus
	 */
	public int getLitteredStatus();
}
