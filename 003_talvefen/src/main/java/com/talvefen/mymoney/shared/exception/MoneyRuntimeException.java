package com.talvefen.mymoney.shared.exception;

/**
 * The program's own unchecked error, for failures that callers are not expected to recover from,
 * such as a missing system component or a corrupt configuration.
 */
public class MoneyRuntimeException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public MoneyRuntimeException() {
		super();
	}

	public MoneyRuntimeException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying exception as the cause.
	 */
	public MoneyRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
