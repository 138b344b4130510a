/*
 * Checked exception carrying only a caller-supplied message.
 */
package com.talvefen.mymoney.shared.exception;

public class ClosedAccountException extends Exception {
	
	public ClosedAccountException(String msg) {
		super(msg);
	}

}
