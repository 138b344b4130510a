package com.talvefen.mymoney.exception;

/**
 * This exception represents closed account exception where the web enabled
 * application violated the conditions that the account is closed and therefore
 * no further synchronization is permitted until reconfiguration.
 * 
 */
public class ClosedAccountException extends Exception {

	/**
	 * Initialize exception message to the super class
	 * 
	 * @param message
	 */
	public ClosedAccountException(String message) {
		// Passes the message unchanged to Exception.
		super(message);
	}

}
