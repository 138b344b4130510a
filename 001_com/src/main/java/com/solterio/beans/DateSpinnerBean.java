package com.solterio.beans;

import com.solterio.calendar.spinner.SlimDateSpinner;

/**
 * JavaBean form of a {@link SlimDateSpinner}: a date spinner with arrow buttons, set up through
 * its properties.
 */
public class DateSpinnerBean extends SlimDateSpinner
{
	private static final long serialVersionUID = 1L;

	/**
	 * A public no-argument constructor, so bean tools can create it.
	 */
	public DateSpinnerBean()
	{
		super();
	}
}
