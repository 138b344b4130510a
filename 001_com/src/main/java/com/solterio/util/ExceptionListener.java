package com.solterio.util;

import java.util.EventListener;

/**
 * Listens to exceptions caught by a source, see {@link ExceptionEvent}.
 */
public interface ExceptionListener extends EventListener
{
	/**
	 * Called with the source and the throwable it caught.
	 */
	public void exceptionThrown(ExceptionEvent e);
}
