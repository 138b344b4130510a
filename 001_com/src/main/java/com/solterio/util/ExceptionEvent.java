package com.solterio.util;

import java.util.EventObject;

/**
 * Tells that an exception was caught, e.g. by a background job.
 */
public class ExceptionEvent extends EventObject
{
	/**
	 * The constructor does not check it, so it may be null.
	 */
	private final Throwable exception;

	public ExceptionEvent(Object source, Throwable exception)
	{
		super(source);
		this.exception = exception;
	}

	public Throwable getException()
	{
		return exception;
	}
}
