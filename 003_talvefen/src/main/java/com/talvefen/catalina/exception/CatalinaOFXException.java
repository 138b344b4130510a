package com.talvefen.catalina.exception;

/**
 * Exception class to denote any type of OFX errors.
 * 
 */
@SuppressWarnings("serial")
public class CatalinaOFXException extends CatalinaException {
	/**
	 * Checked exception, so every process method in the elements package must declare or wrap it.
	 */
	public CatalinaOFXException() {
	}

	public CatalinaOFXException (String message, Throwable cause) {
		super (message, cause);
	}

	public CatalinaOFXException (String message) {
		super (message);
	}

	/**
	 * Wraps a lower-level failure while keeping it reachable through getCause().
	 */
	public CatalinaOFXException (Throwable cause) {
		super (cause);
	}
}
