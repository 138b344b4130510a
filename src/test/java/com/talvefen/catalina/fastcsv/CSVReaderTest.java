/*
 * Tests CSVReader.readNext, which returns one record's fields per call and null at the end of
 * input, with the separator taken from ImportSettings.
 */
package com.talvefen.catalina.fastcsv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.talvefen.catalina.common.ImportSettings;

import java.io.StringReader;

import org.junit.Test;

public class CSVReaderTest {

	@Test
	public void quotedFieldsKeepSeparatorsQuotesAndLineBreaks() throws Exception {
		CSVReader reader = new CSVReader(new StringReader(
				"101,2024-01-02,\"Smith, J.\",R,Checking,\"say \"\"hi\"\"\nsecond line\",Food,-12.50\n,,,,,,,"), new ImportSettings());

		// Doubled quotes inside a quoted field become one quote, and a line break inside quotes
		// stays in the field.
		assertArrayEquals(new String[] { "101", "2024-01-02", "Smith, J.", "R", "Checking", "say \"hi\"\nsecond line", "Food",
				"-12.50" }, reader.readNext());
		// Seven separators give eight empty fields, and the last record needs no trailing newline.
		assertArrayEquals(new String[] { "", "", "", "", "", "", "", "" }, reader.readNext());
		assertNull(reader.readNext());
	}

	@Test
	public void fieldSeparatorComesFromTheImportSettings() throws Exception {
		ImportSettings settings = new ImportSettings();
		settings.setCSVFieldSeparator(';');
		CSVReader reader = new CSVReader(new StringReader("1;Payee, Inc.;-3,50"), settings);

		// With ';' as the separator, commas are plain text, as in a decimal amount like -3,50.
		assertArrayEquals(new String[] { "1", "Payee, Inc.", "-3,50" }, reader.readNext());
	}
}
