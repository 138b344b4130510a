package com.talvefen.mymoney.shared.exception;

/**
 * Raised when an XML document cannot be created, parsed or read; the cause, when there is one,
 * is the parser's own exception.
 */
public class XMLException extends Exception {

	public XMLException(String message) {
		super(message);
	}

	/**
	 * The message becomes the cause's toString, as Exception does with a cause only.
	 */
	public XMLException(Throwable cause) {
		super(cause);
	}

	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
