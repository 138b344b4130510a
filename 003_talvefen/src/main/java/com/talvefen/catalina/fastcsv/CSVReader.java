package com.talvefen.catalina.fastcsv;

import com.talvefen.catalina.common.ImportSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads CSV records one at a time. Fields are split at the field separator of the import
 * settings; a field in double quotes may hold separators, line breaks and doubled quotes ("")
 * standing for one quote.
 */
public class CSVReader {

	private static final char QUOTE = '"';

	private final BufferedReader reader;
	private final char separator;

	public CSVReader(Reader reader, ImportSettings importSettings) {
		this.reader = new BufferedReader(reader);
		this.separator = importSettings.getCSVFieldSeparator();
	}

	/**
	 * @return the fields of the next record, or null at the end of the input
	 */
	public String[] readNext() throws IOException {
		// Null comes back only when no line is left. An empty line gives one empty field.
		String line = reader.readLine();
		if (line == null)
			return null;

		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		while (true) {
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				if (quoted) {
					// Inside quotes, "" adds one quote. A single quote closes quoting, even at the
					// end of the line.
					if (c == QUOTE && i + 1 < line.length() && line.charAt(i + 1) == QUOTE) {
						field.append(QUOTE);
						i++;
					} else if (c == QUOTE) {
						quoted = false;
					} else {
						field.append(c);
					}
				} else if (c == QUOTE) {
					// A quote opens quoting anywhere in a field, and the quote marks are dropped.
					// For example, a"b,c" reads as the one field ab,c.
					quoted = true;
				} else if (c == separator) {
					fields.add(field.toString());
					field.setLength(0);
				} else {
					field.append(c);
				}
			}
			if (!quoted)
				break;
			// a quoted field goes on in the next line
			line = reader.readLine();
			// If input ends inside quotes, the partial field is returned instead of an error.
			if (line == null)
				break;
			// readLine drops line terminators, so a break inside a quoted field always comes back
			// as \n.
			field.append('\n');
		}
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}
}
