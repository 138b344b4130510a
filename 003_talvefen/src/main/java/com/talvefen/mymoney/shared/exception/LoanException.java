/*
 * Checked exception offering the four standard Exception constructors, so callers can pass a
 * message, a cause, both or neither.
 */
package com.talvefen.mymoney.shared.exception;

public class LoanException extends Exception {
	private static final long serialVersionUID = -5349341080402675756L;

	public LoanException() {
        super();
    }

	public LoanException(String message) {
		super(message);
	}

	public LoanException(Throwable cause) {
		super(cause);
	}

	public LoanException(String message, Throwable cause) {
		super(message, cause);
	}

}
