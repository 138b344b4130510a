/*
 * Checks that a date change listener added to a DateHeaderBean still gets events after
 * setLabelRotation replaces the bean's header.
 */
package com.solterio.beans;

import static org.junit.Assert.assertTrue;

import com.solterio.calendar.header.DateGridHeader;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class DateHeaderBeanTest
{
	@Test
	public void listenerReachesTheRebuiltHeader()
	{
		DateAreaBean area = new DateAreaBean();
		DateHeaderBean bean = new DateHeaderBean();
		area.setNorthDateHeader(bean);

		// The anonymous listener counts calls through a one-element array, because a captured
		// local must be final.
		final int[] events = new int[1];
		bean.addDateChangeListener(new DateChangeListener()
		{
			public void dateRangeChanged(DateChangeEvent e)
			{
				events[0]++;
			}
		});
		// The first header is built before the rotation change, so the listener has to be carried
		// over to its replacement for the mouse exit below to reach it.
		bean.getHeader();
		bean.setLabelRotation(2);

		DateGridHeader header = (DateGridHeader) bean.getHeader();
		header.mouseExited(new MouseEvent(header, MouseEvent.MOUSE_EXITED, 0, 0, 0, 0, 0, false));

		assertTrue("The listener got no event from the rebuilt header", events[0] > 0);
	}
}
