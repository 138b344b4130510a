/*
 * Tests in-memory transaction splits. One test sorts splits of equal amount where one split has no
 * payee or subcategory. The other checks that a transaction's amount is the sum of its splits and
 * that its subcategory check fails when one split has none.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Splits of a transaction held in memory.
 */
public class TransactionDomainModelTest {

	/**
	 * Builds a split with the given amount, payee, category and subcategory. The payee and
	 * subcategory may be null, and the tests below use that.
	 */
	private static SplitEntryDomainModel split(double amount, PayeeDomainModel payee, CategoryDomainModel category, CategoryDomainModel subCategory) {
		SplitEntryDomainModel split = new SplitEntryDomainModel(1L, -1L);
		split.setAmount(amount);
		split.setPayee(payee);
		split.setCategory(category);
		split.setSubCategory(subCategory);
		return split;
	}

	@Test
	public void splitsOfEqualAmountSortWhenOneLacksAPayeeOrSubCategory() {
		CategoryDomainModel food = new CategoryDomainModel(5L, -1L, "Food");
		SplitEntryDomainModel withPayee = split(10, new PayeeDomainModel(3L, false, "Grocer"), food, new CategoryDomainModel(6L, 5L, "Bread"));
		SplitEntryDomainModel withoutPayee = split(10, null, food, null);
		List<SplitEntryDomainModel> splits = Arrays.asList(withPayee, withoutPayee);

		// Arrays.asList gives a fixed-size list that can still be sorted in place. The order comes
		// from SplitEntryDomainModel.compareTo.
		Collections.sort(splits);

		// With amount and category equal, the split that lacks the payee and subcategory sorts
		// first, and compareTo does not fail on the nulls.
		assertSame(withoutPayee, splits.get(0));
		assertTrue(withPayee.compareTo(withoutPayee) > 0);
	}

	@Test
	public void splitTransactionAddsUpItsSplitsAndChecksEverySubCategory() {
		CategoryDomainModel food = new CategoryDomainModel(5L, -1L, "Food");
		TransactionDomainModel transaction = new TransactionDomainModel(1L, 2L);
		transaction.setSplits(Arrays.asList(
				split(10, null, food, new CategoryDomainModel(6L, 5L, "Bread")),
				split(15, null, food, null)));

		// One of the two Food splits has no subcategory, so the check fails. The amount is 10 + 15
		// = 25.
		assertFalse(transaction.isValidSplitSubCategory());
		assertEquals(25, transaction.getAmount(), 0.001);
	}
}
