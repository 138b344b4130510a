package com.talvefen.mymoney.adapter;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class LocalizedDataFormatterTest {

	/** A negative number in the generic number style keeps its sign and the given locale. */
	@Test
	public void genericNumberStyleKeepsTheSignAndTheLocale() {
		assertEquals("-1.234,5", LocalizedDataFormatter.format(-1234.5, LocalizedDataFormatter.GENERICNUMBERSTYLE, Locale.GERMANY, null));
	}
}
