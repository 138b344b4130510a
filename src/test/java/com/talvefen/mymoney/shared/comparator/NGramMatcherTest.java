/*
 * Checks NGramMatcher similarity scores on payee-like names, including blank and null input. It
 * also checks SmartStringComparator's numeric and case-aware ordering, and that two
 * GenericComparator classes, in different packages, handle nulls and unlike types.
 */
package com.talvefen.mymoney.shared.comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NGramMatcherTest {

	private final NGramMatcher matcher = new NGramMatcher();

	@Test
	public void punctuationAndCaseDoNotLowerTheSimilarity() {
		assertEquals(1d, matcher.getSimilarity("Amazon.com", "AMAZON COM"), 0.0001d);
	}

	@Test
	public void similarNamesScoreHigherThanUnrelatedOnes() {
		double close = matcher.getSimilarity("Shell Oil 1234", "SHELL OIL");
		double far = matcher.getSimilarity("Shell Oil 1234", "Walmart");
		assertTrue(close > 0.5d);
		assertTrue(far < 0.2d);
	}

	@Test
	public void blankNamesMatchOnlyEachOther() {
		// A blank string and null both count as empty and score a full 1 against each other, while
		// a real name against a blank scores 0.
		assertEquals(1d, matcher.getSimilarity(" ", null), 0d);
		assertEquals(0d, matcher.getSimilarity("Walmart", " "), 0d);
	}

	@Test
	public void numbersInNamesSortByValue() {
		assertTrue(SmartStringComparator.compareStrings("Check 9", "Check 10", true) < 0);
		// With the flag true, case is ignored and the digits compare as numbers, so 2 sorts before
		// 10. With the flag false, "Savings" sorts after "SAVINGS"; by character code, 'a' (97)
		// comes after 'A' (65).
		assertTrue(SmartStringComparator.compareStrings("report 2", "Report 10", true) < 0);
		assertEquals(0, SmartStringComparator.compareStrings("Savings", "SAVINGS", true));
		assertTrue(SmartStringComparator.compareStrings("Savings", "SAVINGS", false) > 0);
	}

	@Test
	public void twoNullsCompareEqual() {
		GenericComparator comparator = new GenericComparator();
		assertEquals(0, comparator.compare(null, null));
		assertTrue(comparator.compare(null, "a") < 0);
	}

	@Test
	public void unlikeObjectsOrderTheOtherWayWhenSwapped() {
		GenericComparator comparator = new GenericComparator();
		// Swapping the arguments must flip the sign of the result. Otherwise sorting a mixed list
		// would give an order that depends on where each item starts.
		assertTrue(Integer.signum(comparator.compare(1, "a")) == -Integer.signum(comparator.compare("a", 1)));
		assertTrue(comparator.compare(1, "a") != 0);
		com.talvefen.mymoney.comparator.GenericComparator other = new com.talvefen.mymoney.comparator.GenericComparator();
		assertTrue(Integer.signum(other.compare(1, "a")) == -Integer.signum(other.compare("a", 1)));
	}
}
