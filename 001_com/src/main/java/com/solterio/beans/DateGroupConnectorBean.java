package com.solterio.beans;

import com.solterio.calendar.spinner.DateSpinnerGroup;

/**
 * JavaBean form of a {@link DateSpinnerGroup}: connects date spinners to each other and to the
 * visible range of a date area, set up through its properties.
 */
public class DateGroupConnectorBean extends DateSpinnerGroup
{
	private static final long serialVersionUID = 1L;

	/**
	 * A public no-argument constructor, so bean tools can create it.
	 */
	public DateGroupConnectorBean()
	{
		super();
	}
}
