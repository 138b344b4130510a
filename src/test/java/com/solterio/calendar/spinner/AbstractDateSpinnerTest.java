/*
 * Checks that text typed into a spinner is read in the spinner's own time zone: the day, hour and
 * minute of the parsed calendar match the typed text.
 */
package com.solterio.calendar.spinner;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class AbstractDateSpinnerTest
{
	@Test
	public void typedTimeIsReadInTheSpinnerZone()
	{
		// A zone whose offset differs from the default zone's.
		String zone = TimeZone.getDefault().getRawOffset() == 9 * 3600000 ? "America/New_York" : "Asia/Tokyo";
		SlimDateSpinner spinner = new SlimDateSpinner(TimeZone.getTimeZone(zone), Locale.US,
				SlimDateSpinner.TYPE_SLIM_ARROWS_SEPARATE_SIDES, Calendar.HOUR_OF_DAY, new SimpleDateFormat("yyyy-MM-dd"));
		// The pattern now includes hours and minutes, matching the text parsed below.
		spinner.setDateFormatString("yyyy-MM-dd HH:mm");

		// Had the text been read in the default zone, the hour seen in the spinner zone would be
		// shifted by the zones' difference instead of 10.
		Calendar cal = spinner.getCalForText("2024-07-01 10:30");
		assertEquals(1, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(10, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, cal.get(Calendar.MINUTE));
	}
}
