package com.talvefen.mymoney.shared.util;

/**
 * Decides whether the text at a position starts with something of interest, such as a
 * delimiter, a quote or a blank, for StrTokenizer.
 */
public abstract class StrMatcher {

	/**
	 * The number of characters matched at pos, or 0 when nothing matches there.
	 */
	public abstract int isMatch(char[] buffer, int pos);

	public static StrMatcher commaMatcher() {
		return charMatcher(',');
	}

	public static StrMatcher colonMatcher() {
		return charMatcher(':');
	}

	public static StrMatcher semicolonMatcher() {
		return charMatcher(';');
	}

	public static StrMatcher equalMatcher() {
		return charMatcher('=');
	}

	/** Matches a line end: "\r\n", "\n" or "\r". */
	public static StrMatcher newlineMatcher() {
		return new StrMatcher() {
			@Override
			public int isMatch(char[] buffer, int pos) {
				// "\r\n" is one match of length 2, so it does not split into an empty line.
				if (buffer[pos] == '\r')
					return pos + 1 < buffer.length && buffer[pos + 1] == '\n' ? 2 : 1;
				return buffer[pos] == '\n' ? 1 : 0;
			}
		};
	}

	/** Matches a single or a double quote. */
	public static StrMatcher quoteMatcher() {
		return charSetMatcher("'\"");
	}

	/** Matches blanks and control characters, which are trimmed from tokens. */
	public static StrMatcher trimMatcher() {
		return new StrMatcher() {
			@Override
			public int isMatch(char[] buffer, int pos) {
				// Matches the space and every control character below it, such as tab and the line
				// ends.
				return buffer[pos] <= ' ' ? 1 : 0;
			}
		};
	}

	public static StrMatcher charMatcher(final char ch) {
		return charSetMatcher(String.valueOf(ch));
	}

	public static StrMatcher charSetMatcher(final String chars) {
		return new StrMatcher() {
			@Override
			public int isMatch(char[] buffer, int pos) {
				// pos must lie inside the buffer. Callers check this before asking.
				return chars.indexOf(buffer[pos]) >= 0 ? 1 : 0;
			}
		};
	}
}
