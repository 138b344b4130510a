/*
 * Tests for the date area container through DateAreaBean. They cover the layout of a north header
 * directly above the date area scroll pane, moving a header to another side and position, and that
 * a bean made without a license key does not validate.
 */
package com.solterio.calendar.datearea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solterio.beans.DateAreaBean;
import com.solterio.beans.DateHeaderBean;
import com.solterio.calendar.header.Header;
import com.solterio.util.LicenseValidator;

import java.awt.Rectangle;

import org.junit.Test;

public class DateAreaContainerTest
{
	@Test
	public void headerIsLaidOutAboveTheDateArea()
	{
		DateAreaBean bean = new DateAreaBean();
		bean.setNorthDateHeader(new DateHeaderBean());
		bean.setSize(800, 600);
		// The bean is not shown in a window, so the test sets its size and lays it out itself.
		bean.doLayout();

		assertEquals(1, bean.getHeaders("North").size());
		Header header = (Header) bean.getHeaders("North").get(0);
		Rectangle hb = header.getScrollPane().getBounds();
		Rectangle ab = bean.getDateAreaScrollPane().getBounds();

		// The header's bottom edge meets the area's top, both share x and width, and the area
		// reaches the bottom of the 600 pixel high bean.
		assertEquals(ab.y, hb.y + hb.height);
		assertEquals(ab.x, hb.x);
		assertEquals(ab.width, hb.width);
		assertEquals(600, ab.y + ab.height);
		assertSame(bean.getDateArea(), bean.getDateAreaScrollPane().getViewport().getView());
	}

	@Test
	public void headerMovesToAnotherSide()
	{
		DateAreaBean bean = new DateAreaBean();
		bean.setNorthDateHeader(new DateHeaderBean());
		Header header = bean.getHeader("North", 3);

		// After the move the header is found under West at position 5 and no longer under North at
		// 3.
		bean.moveHeader(header, DateAreaContainer.SIDES[1][3], 5);
		assertNull(bean.getHeader("North", 3));
		assertSame(header, bean.getHeader("West", 5));
		assertEquals(0, bean.getHeaders("North").size());
	}

	@Test
	public void calendarRunsAsEvaluationWithoutLicenseKey()
	{
		new DateAreaBean();
		assertFalse(LicenseValidator.validate(LicenseValidator.MC));
	}
}
