package com.talvefen.catalina.exception;

/**
 * Base class for all Exceptions thrown by the Catalina
 * 
 */
@SuppressWarnings("serial")
public class CatalinaException extends Exception {
	/**
	 * Message and cause stay null, so callers that log only getMessage() get nothing useful from
	 * this form.
	 */
	public CatalinaException() {
	}

	public CatalinaException (String message, Throwable cause) {
		super (message, cause);
	}

	public CatalinaException (String message) {
		super (message);
	}

	/**
	 * The message is taken from cause.toString() when cause is non-null, per the standard
	 * Throwable rule.
	 */
	public CatalinaException (Throwable cause) {
		super (cause);
	}

}
