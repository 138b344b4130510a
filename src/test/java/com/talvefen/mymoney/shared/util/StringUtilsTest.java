/*
 * Pins StringUtils' lenient parsing, flag, splitting, text clean-up, synonym, version, escaping
 * and properties helpers, using small worked inputs and their expected outputs.
 */
package com.talvefen.mymoney.shared.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void amountsParseLenientlyWithTheirDefaults() {
		// Surrounding quotes and a grouping comma are accepted. Text that cannot be parsed returns
		// the given default instead of throwing.
		assertEquals(1234.5f, StringUtils.parseQuoteFloat("\"1,234.50\"", 0f), 0.001f);
		assertEquals(0f, StringUtils.parseQuoteFloat("n/a", 0f), 0f);
		// With Locale.GERMANY the dot groups thousands and the comma is the decimal mark, so
		// 1.234,5 is 1234.5. Trailing junk, as in 12abc, is not partly parsed; the result is the
		// default 7.
		assertEquals(1234.5d, StringUtils.parseDouble("1.234,5", 0d, Locale.GERMANY), 0.0001d);
		assertEquals(7d, StringUtils.parseDouble("12abc", 7d, Locale.US), 0d);
		assertEquals(-12.25d, StringUtils.parseDouble(" -12.25", 0d), 0d);
		assertEquals(42, StringUtils.parseInt(" 42 ", 0));
		// The one-argument forms fall back to -1, including for null.
		assertEquals(-1, StringUtils.parseInt("forty"));
		assertEquals(-1L, StringUtils.parseLong(null));
	}

	@Test
	public void storedFlagsReadBackAsWritten() {
		// Flags are stored in the Y/N form and must parse back. parseBoolean also accepts "true"
		// and treats null as false.
		assertTrue(StringUtils.parseBoolean(StringUtils.convertBooleanToYN(true)));
		assertFalse(StringUtils.parseBoolean(StringUtils.convertBooleanToYN(false)));
		assertTrue(StringUtils.parseBoolean("true"));
		assertFalse(StringUtils.parseBoolean(null));
	}

	@Test
	public void splittingKeepsEmptyFieldsAndGivesNoFieldForNoText() {
		// Adjacent separators give an empty field rather than being collapsed, and the separator
		// may be a multi-character string such as caret-newline. Empty and null text both give a
		// zero-length array, not one empty field.
		assertArrayEquals(new String[] { "a", "", "b" }, StringUtils.splitStr("a,,b", ','));
		assertArrayEquals(new String[] { "x", "y" }, StringUtils.splitStr("x^\ny", "^\n"));
		assertEquals(0, StringUtils.splitStr("", ',').length);
		assertEquals(0, StringUtils.splitStr(null, ',').length);
	}

	@Test
	public void importedTextIsNormalized() {
		assertEquals("Ben & Jerry's <1>", StringUtils.xmlUnescape("Ben &amp; Jerry&#39;s &lt;1&gt;"));
		// toPhrase trims, collapses inner runs of spaces and title-cases each word. With the true
		// flag it also drops digits, so #12 becomes #.
		assertEquals("Acme Store #12", StringUtils.toPhrase("  ACME   store #12 "));
		assertEquals("Acme Store #", StringUtils.toPhrase("ACME STORE #12", true));
		// stripIllegalSeparators removes the brackets, makeSafeString returns the fallback for
		// blank text, and trimStr cuts the text to the given length.
		assertEquals("Savings", StringUtils.stripIllegalSeparators("[Savings]"));
		assertEquals("Empty Category", StringUtils.makeSafeString("  ", "Empty Category"));
		assertEquals("abc", StringUtils.trimStr("abcdef", 3));
	}

	@Test
	public void synonymListsMergeAndMatchIgnoringCase() {
		// Merging trims entries and compares them ignoring case, so B is not added again after b,
		// and it keeps first-seen order. A null list yields just the other list.
		assertEquals("a,b,c", StringUtils.mergeSynonyms("a, b", "B,c", ','));
		assertEquals("Bank A", StringUtils.mergeSynonyms(null, "Bank A", ','));
		assertTrue(StringUtils.matchCharacterSeparatedString("Bank A; bank b", "BANK B", ';'));
		// Comma-separated matching is on whole entries, so "Bank" matches neither "Bank A" nor
		// "Bank B". greedyMatch finds a name inside longer text, but blank text matches nothing.
		assertFalse(StringUtils.matchCommaSeparatedString("Bank A,Bank B", "Bank"));
		assertTrue(StringUtils.greedyMatch("Amazon", "AMAZON MARKETPLACE"));
		assertFalse(StringUtils.greedyMatch("Amazon", " "));
	}

	@Test
	public void versionCompareIsPositiveWhenTheOtherVersionIsNewer() {
		// Parts compare as numbers, so 10 is newer than 9, and missing trailing parts count as
		// zero, so 2.1 equals 2.1.0. The sign is positive when the second argument is newer.
		assertTrue(StringUtils.versionCompare("2.0.9", "2.0.10") > 0);
		assertTrue(StringUtils.versionCompare("3.0", "2.9.9") < 0);
		assertEquals(0, StringUtils.versionCompare("2.1", "2.1.0"));
	}

	@Test
	public void escapingKeepsTextFromBeingReadAsSyntax() {
		// Each case escapes what its target syntax treats as special: colons and braces in labels,
		// a doubled quote for SQL, escaped quotes in JSON, a backslash-u escape for non-ASCII
		// characters, and underscores for the space and leading digit in shell actions.
		assertEquals("a\\:b\\{c\\}", StringUtils.labelEscape("a:b{c}"));
		assertEquals("O''Brien", StringUtils.sqlEscape("O'Brien"));
		assertEquals("\"k\":\"say \\\"hi\\\"\"", StringUtils.createJSONKeyValuePair("k", "say \"hi\""));
		assertEquals("Caf\\u00e9", StringUtils.convertToJSONUnicode("Caf\u00e9"));
		assertEquals("_1st_action", StringUtils.shellActionEscape("1st action"));
	}

	@Test
	public void propertiesTextLoadsBackUnchanged() throws IOException {
		Properties p = new Properties();
		// The key holds a space, an equals sign and a colon, and the values hold a backslash, a
		// non-ASCII character, a leading space and a newline. All of these must survive
		// propertiesToString followed by Properties.load unchanged.
		p.setProperty("report dir=c:x", "C:\\reports\\caf\u00e9");
		p.setProperty("message", " Unable to open:{0}\nPlease check");
		Properties loaded = new Properties();
		loaded.load(new StringReader(StringUtils.propertiesToString(p, true)));
		assertEquals(p, loaded);
	}
}
