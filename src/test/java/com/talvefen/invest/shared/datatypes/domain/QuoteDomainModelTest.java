/*
 * Checks that quotes with equal ids are equal, and that comparing a quote with another type
 * returns false without throwing.
 */
package com.talvefen.invest.shared.datatypes.domain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Equality of quotes.
 */
public class QuoteDomainModelTest {

	@Test
	public void undatedQuoteAndOtherTypeWithSameIdCompareWithoutThrowing() {
		assertTrue(new QuoteDomainModel(5).equals(new QuoteDomainModel(5)));
		assertFalse(new QuoteDomainModel(5).equals(new SecurityDomainModel(5)));
	}
}
