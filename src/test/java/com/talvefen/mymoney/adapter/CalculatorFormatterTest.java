package com.talvefen.mymoney.adapter;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class CalculatorFormatterTest {

	/** A typed amount is rounded half-up from its decimal form, not from its binary one. */
	@Test
	public void roundsTheTypedAmountHalfUp() throws Exception {
		CalculatorFormatter formatter = new CalculatorFormatter(null, Locale.US);
		// As doubles, 1.005 and 2.675 lie just below their decimal values; rounding the decimal
		// form still gives 1.01 and 2.68.
		assertEquals("1.01", formatter.valueToString(1.005d));
		assertEquals("2.68", formatter.valueToString(2.675d));
	}
}
