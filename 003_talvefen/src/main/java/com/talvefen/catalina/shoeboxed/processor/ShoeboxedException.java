/*
 * Checked exception base for the processor, whose four constructors pass message and cause
 * straight to Exception.
 */
package com.talvefen.catalina.shoeboxed.processor;

public class ShoeboxedException extends Exception {

	public ShoeboxedException() {
		super();
	}

	public ShoeboxedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ShoeboxedException(String message) {
		super(message);
	}

	public ShoeboxedException(Throwable cause) {
		super(cause);
	}

}
