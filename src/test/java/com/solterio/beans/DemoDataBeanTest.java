/*
 * JUnit tests for DemoDataBean: setting a category list creates demo data, and removeDemoData
 * clears it again.
 */
package com.solterio.beans;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DemoDataBeanTest
{
	@Test
	public void tokenOfOnlyDashesStepsUp()
	{
		DemoDataBean bean = new DemoDataBean();
		// The list mixes tokens with a leading '+', plain names and a token made only of a dash;
		// only creation is checked.
		bean.setCategories("+Crew,+Team A,Susan,-,Mark");
		assertTrue(bean.isDemoDataCreated());
		bean.removeDemoData();
	}

	@Test
	public void removeDemoDataRemovesTheData()
	{
		DemoDataBean bean = new DemoDataBean();
		bean.createDemoData();
		assertTrue(bean.isDemoDataCreated());

		bean.removeDemoData();
		assertFalse(bean.isDemoDataCreated());
	}
}
