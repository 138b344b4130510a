/*
 * Signals a missing entry and carries only a message; it can be caught as a ShoeboxedException.
 */
package com.talvefen.catalina.shoeboxed.processor;

public class ShoeboxedEntryNotFoundException extends ShoeboxedException {
	public ShoeboxedEntryNotFoundException(String message) {
		super(message);
	}
}
