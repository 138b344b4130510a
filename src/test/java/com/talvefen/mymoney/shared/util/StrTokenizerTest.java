/*
 * Checks StrTokenizer on delimited lines with quoted fields, trimmed blanks and empty fields kept
 * in place.
 */
package com.talvefen.mymoney.shared.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StrTokenizerTest {

	/**
	 * Quotes keep delimiters inside one field, blanks around fields are trimmed, and empty fields
	 * stay as "" rather than being dropped.
	 */
	private static String[] fields(String line, StrMatcher delimiter) {
		StrTokenizer tokenizer = new StrTokenizer(line, delimiter, StrMatcher.quoteMatcher());
		tokenizer.setIgnoredMatcher(StrMatcher.trimMatcher());
		tokenizer.setIgnoreEmptyTokens(false);
		return tokenizer.getTokenArray();
	}

	@Test
	public void quotedFieldsKeepTheirDelimitersAndEmptyFieldsKeepTheirPlace() {
		assertArrayEquals(new String[] { "GOOG", "Google, Inc", "", "512.50" },
				fields("\"GOOG\", \"Google, Inc\" ,, 512.50", StrMatcher.commaMatcher()));
		// A doubled quote inside quotes yields one quote, and the trailing semicolon adds a final
		// empty field.
		assertArrayEquals(new String[] { "it's", "" }, fields("'it''s';", StrMatcher.semicolonMatcher()));
		assertArrayEquals(new String[] { "a", "b" }, fields("a\r\nb", StrMatcher.newlineMatcher()));
		assertArrayEquals(new String[0], fields("", StrMatcher.commaMatcher()));
	}
}
