/*
 * Checks that passing null to setPadding restores a padding of one pixel on each side instead of
 * keeping the earlier value.
 */
package com.solterio.calendar.activity.view;

import static org.junit.Assert.assertEquals;

import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.util.dates.ImmutableDateRange;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

public class DefaultActivityViewTest
{
	@Test
	public void nullPaddingResetsToTheDefault()
	{
		long now = System.currentTimeMillis();
		DefaultActivity activity = new DefaultActivity(new ImmutableDateRange(now, now + 3600000L, true, null, null), "padding");
		DefaultActivityView view = new DefaultActivityView(new JPanel(), activity, null);

		view.setPadding(new Insets(3, 3, 3, 3));
		view.setPadding(null);

		assertEquals(new Insets(1, 1, 1, 1), view.getPadding());
		view.setBounds(new Rectangle[] {new Rectangle(10, 10, 20, 20)});
		// With padding 1 all round, the 20 by 20 bounds at (10, 10) grow to start at 9 and measure
		// 22 on each side.
		assertEquals(new Rectangle(9, 9, 22, 22), view.getPaddedBoundsUnion());
	}
}
