package com.talvefen.mymoney.shared.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text into tokens at a delimiter, the way CSV fields are read: a quoted part may hold
 * the delimiter, a doubled quote inside it stands for one quote, and characters matched by the
 * ignored matcher are trimmed from both ends of each token outside quotes. For example
 * <code> "a, b" ,c,,d </code> with a comma delimiter gives "a, b", "c", "" and "d".
 */
public class StrTokenizer {

	private final char[] chars;
	private final StrMatcher delimiter;
	private final StrMatcher quote;
	private StrMatcher ignored;
	private boolean ignoreEmptyTokens = true;

	public StrTokenizer(String input, StrMatcher delimiter, StrMatcher quote) {
		// Null input gives no tokens.
		this.chars = input == null ? new char[0] : input.toCharArray();
		this.delimiter = delimiter;
		this.quote = quote;
	}

	public void setIgnoredMatcher(StrMatcher ignored) {
		this.ignored = ignored;
	}

	/** Whether empty tokens are dropped (the default) or kept so that field positions stay fixed. */
	public void setIgnoreEmptyTokens(boolean ignoreEmptyTokens) {
		this.ignoreEmptyTokens = ignoreEmptyTokens;
	}

	/** All tokens of the text; text without characters gives none. */
	public String[] getTokenArray() {
		List<String> tokens = new ArrayList<String>();
		int pos = 0;
		while (pos < chars.length) {
			StringBuilder token = new StringBuilder();
			int kept = 0; // length of the token up to its last character that is not trimmed
			char openQuote = 0;
			boolean delimiterFound = false;
			while (pos < chars.length) {
				if (openQuote != 0) {
					if (chars[pos] == openQuote) {
						// A doubled quote inside quotes gives one quote: "say ""hi""" gives say
						// "hi".
						if (pos + 1 < chars.length && chars[pos + 1] == openQuote) {
							token.append(openQuote);
							pos += 2;
						} else {
							// Only the quote character that opened the part can close it, so a
							// single quote inside double quotes stays plain text.
							openQuote = 0;
							pos++;
						}
					} else {
						token.append(chars[pos++]);
					}
					// Quoted characters always count as kept, so blanks inside quotes survive the
					// trim.
					kept = token.length();
					continue;
				}
				// The delimiter is checked before quotes and blanks, so a delimiter that is also a
				// blank still ends the token.
				int delimiterLength = delimiter.isMatch(chars, pos);
				if (delimiterLength > 0) {
					pos += delimiterLength;
					delimiterFound = true;
					break;
				}
				if (quote != null && quote.isMatch(chars, pos) > 0) {
					openQuote = chars[pos++];
					kept = token.length();
					continue;
				}
				if (ignored != null && ignored.isMatch(chars, pos) > 0) {
					// blanks at the start are dropped, those inside are kept for now
					if (token.length() > 0)
						token.append(chars[pos]);
					pos++;
					continue;
				}
				token.append(chars[pos++]);
				kept = token.length();
			}
			// Drops the blanks after the last kept character.
			token.setLength(kept);
			if (token.length() > 0 || !ignoreEmptyTokens)
				tokens.add(token.toString());
			// A delimiter at the very end adds a last empty field when empty tokens are kept: "a,"
			// gives "a" and "".
			if (delimiterFound && pos == chars.length && !ignoreEmptyTokens)
				tokens.add("");
		}
		return tokens.toArray(new String[tokens.size()]);
	}
}
