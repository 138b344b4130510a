package com.solterio.theme;

/**
 * Thrown when a theme value is not accepted by the capabilities of its key.
 */
public class ValidateException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so theme setters need no throws clause for it.
	 */
	public ValidateException(String message)
	{
		super(message);
	}
}
