package com.talvefen.mymoney.shared.comparator;

import java.util.Vector;

/**
 * The distinct n-grams of a string: every run of n characters, compared ignoring case, each with
 * the number of times it occurs. A string shorter than n has no n-grams.
 */
public class NGram {

	private final String str;
	private final int n;

	public NGram(String str, int n) {
		this.str = str;
		this.n = n;
	}

	/** The n-grams in the order they first occur, e.g. "abab" with n = 2 gives "ab" (2) and "ba" (1). */
	public Vector<Gram> getNGramVector() {
		Vector<Gram> grams = new Vector<Gram>();
		// No iterations when the string is shorter than n.
		for (int i = 0; i + n <= str.length(); i++) {
			String candidate = str.substring(i, i + n);
			boolean known = false;
			for (Gram gram : grams)
				known |= gram.getGramString().equalsIgnoreCase(candidate);
			if (!known) {
				Gram gram = new Gram(candidate, str);
				gram.calculateOccurences();
				grams.addElement(gram);
			}
		}
		return grams;
	}
}
