package com.solterio.calendar.header;

import javax.swing.JScrollPane;

/**
 * A header of a date area, e.g. with the dates or the categories of its rows.
 */
public interface Header
{
	/**
	 * @return The scroll pane that shows the header. It follows the scrolling of the date area.
	 */
	public JScrollPane getScrollPane();

	/**
	 * Releases the listeners of the header.
	 */
	public void dispose();
}
