package com.talvefen.mymoney.shared.datatypes;

/**
 * LitteredHandler defines an interface for setting and updating whether a transaction is
 *	currently marked as in balance or not.
 */
public interface LitteredHandler
{
	/**
	 * updateLitteredStatus updates the litteredStatus property of a Transaction instance.
	 *
	 * @param status new littered status
	 */
	public void updateLitteredStatus( int status );

	/**
	 * getLitteredStatus retrieves the current setting for the specified Transaction.
	 *
	 * @return integer representation of current litter setting.
	 */
	public int getLitteredStatus();
}
