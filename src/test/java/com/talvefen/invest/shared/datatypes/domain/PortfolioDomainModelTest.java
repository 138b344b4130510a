/*
 * Checks that two unsaved portfolios, both built with id -1, whose names differ only in letter
 * case are equal. It also checks that a HashSet holding the first one finds the second, which
 * needs hashCode to agree with that equality.
 */
package com.talvefen.invest.shared.datatypes.domain;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Unsaved portfolios in hashed collections.
 */
public class PortfolioDomainModelTest {

	@Test
	public void unsavedPortfolioIsFoundUnderANameDifferingOnlyInCase() {
		PortfolioDomainModel saved = new PortfolioDomainModel(-1);
		saved.setName("Retirement");
		PortfolioDomainModel imported = new PortfolioDomainModel(-1);
		imported.setName("retirement");
		Set<PortfolioDomainModel> portfolios = new HashSet<PortfolioDomainModel>();
		portfolios.add(saved);

		assertTrue(saved.equals(imported));
		assertTrue(portfolios.contains(imported));
	}
}
