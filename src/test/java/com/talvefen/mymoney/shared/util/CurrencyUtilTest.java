/*
 * Checks CurrencyUtil's lookups: by symbol and by numeric code, each gives an array whose second
 * slot names the country, or null when nothing matches, and a lowercase symbol still matches.
 */
package com.talvefen.mymoney.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

public class CurrencyUtilTest {

	@Test
	public void importedCurrencyCodesResolveToTheirCountry() {
		assertEquals("UNITED STATES", CurrencyUtil.lookupByCurrencySymbol("usd")[1]);
		assertEquals("ALBANIA", CurrencyUtil.lookupByCurrencySymbol("ALL")[1]);
		assertNull(CurrencyUtil.lookupByCurrencySymbol("EURO"));
		assertEquals("UNITED STATES", CurrencyUtil.lookupByCurrencyCode("840")[1]);
		assertNull(CurrencyUtil.lookupByCurrencyCode("008"));
	}

	@Test
	public void localeCurrencyFallsBackToTheDefaultOnlyForUnknownCountries() {
		assertEquals("EUR", CurrencyUtil.lookupCurrencyByLocale(Locale.FRANCE, "USD"));
		// A locale with a language but no country gets the default back, while a null locale gets
		// null rather than the default.
		assertEquals("USD", CurrencyUtil.lookupCurrencyByLocale(new Locale("fr"), "USD"));
		assertNull(CurrencyUtil.lookupCurrencyByLocale(null, "USD"));
	}
}
