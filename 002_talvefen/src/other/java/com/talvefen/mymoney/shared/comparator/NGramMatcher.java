package com.talvefen.mymoney.shared.comparator;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.PorterStemmer;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * General Coding efficiency methods: A NGram is essentially a substring of a
 * search string. A typical NGram may be bi- or tri- grams (2 or 3 characters).
 * 
 * Coded to ensure that a typical fuzzy search is optimised for cache'ing
 * performance
 * 
 * 
 */
public class NGramMatcher {

	private static Map<String, String> stemmerCache = null;
	private static Map<String, Vector<Gram>> ngramCache = null;
	private static String english;
	/**
	 * Gram size for the next comparison; instance state, so a single matcher must not be shared
	 * across threads while comparing.
	 */
	int ngram = 2;
	
	/**
	 * Both caches are created together, so checking one is enough before clearing both.
	 */
	public static void clearNGramCaches(){
		if (stemmerCache!=null){
			stemmerCache.clear();
			ngramCache.clear();
		}
	}

	/**
	 * Constructor that initialises the shared caches on first use.
	 */
	public NGramMatcher() {

		// Time efficiency to avoid re-stemming multiple times
		if (stemmerCache == null) {

			// Initialise the set of frequently calculated objects (for applying
			// stemming etc)
			stemmerCache = Collections
					.synchronizedMap(new HashMap<String, String>());
			ngramCache = Collections
					.synchronizedMap(new HashMap<String, Vector<Gram>>());

			//Lock on english version
			english = new Locale("en", "", "").getLanguage();
		}
	}

	/**
	 * Gets the similarity between two strings.
	 * 
	 * @param s1
	 *            The first string.
	 * @param s2
	 *            The second string.
	 * @return The similarity between the two strings.
	 */
	public double getSimilarity(String s1, String s2) {
		
		//*******************************************
		// NOTE: rules do not work on empty strings
		//*******************************************
		s1 = StringUtils.stripToEmpty(s1);
		s2 = StringUtils.stripToEmpty(s2);

		// Two empty strings count as identical, while one empty against one non-empty scores zero.
		if (!StringUtils.isValid(s1) && !StringUtils.isValid(s2)) {
			return 1.0;

		} else if (!StringUtils.isValid(s1)) {
			return 0.0;

		} else if (!StringUtils.isValid(s2)) {
			return 0.0;

		} else if (s1.equalsIgnoreCase(s2)) {
			return 1.0;

		} else {
			double similarity = 0.0;

			// Compare on gram two (let's call it base level)
			setNGramValue(2);
			double sim2 = compare(s1, s2);

			////////////////////////////////////////
			// Only defined over enough ngrams
			////////////////////////////////////////
			if ((s1.length() >= 3) && (s2.length() >= 3)){

				// Compare on gram three
				setNGramValue(3);
				double sim3 = compare(s1, s2);



				// Compare on gram four if string length allows
				if ((s1.length() >= 4) && (s2.length() >= 4)) {


					setNGramValue(4);
					double sim4 = compare(s1, s2);

					// Average over the 2, 3 and 4 gram windows
					similarity = (sim2 + sim3 + sim4) / 3.0;

				} else {

					// Just using 2 and 3 - average on two windows
					similarity = (sim2 + sim3) / 2.0;
				}

				// Short strings - use simple approach - just look one value
			} else {

				similarity = sim2;
			}

			return similarity;
		}

	}

	/**
	 * Calculate similarities based on string or stemmed string score.
	 * 
	 * @param str1
	 *            The string to compare.
	 * @param str2
	 *            The other string to compare.
	 * @return The similarity score. A value between 0.0 and 1.0.
	 */
	private double compare(final String str1, final String str2) {

		String s1 = str1;
		String s2 = str2;

		// Pre-process the strings
		PreProcessText preProcesser = new PreProcessText();
		s1 = preProcesser.preProcess(s1);
		s2 = preProcesser.preProcess(s2);

		PorterStemmer stemmer = new PorterStemmer();

		// Stemming is only applied for English; other languages use the
		// full string and treat it as a character sequence.
		if (I18n.getSystemLocale().getLanguage().equals(english)) {

			if (!stemmerCache.containsKey(s1)) {
				stemmerCache.put(s1, StringUtils.separate(stemmer.stem(s1), " ", false));
			}
			if (!stemmerCache.containsKey(s2)) {
				stemmerCache.put(s2, StringUtils.separate(stemmer.stem(s2), " ", false));
			}

		} else {
			if (!stemmerCache.containsKey(s1)) {
				stemmerCache.put(s1, StringUtils.separate(s1, " ", false));
			}
			if (!stemmerCache.containsKey(s2)) {
				stemmerCache.put(s2, StringUtils.separate(s2, " ", false));
			}
		}

		// Fetch the stemmed version
		s1 = stemmerCache.get(s1);
		s2 = stemmerCache.get(s2);

		// Fetch or create the gram vectors
		if (!ngramCache.containsKey(s1 + ngram)) {

			NGram nGram = new NGram(s1, ngram);
			ngramCache.put(s1 + ngram, nGram.getNGramVector());

		}

		if (!ngramCache.containsKey(s2 + ngram)) {

			NGram nGram = new NGram(s2, ngram);
			ngramCache.put(s2 + ngram, nGram.getNGramVector());

		}

		Vector<Gram> gram_vect1 = ngramCache.get(s1 + ngram);
		Vector<Gram> gram_vect2 = ngramCache.get(s2 + ngram);

		Vector<Gram> intersection = intersection(gram_vect1, gram_vect2);

		// Dice coefficient: twice the shared grams over the total grams; 3 shared out of 4 and 5
		// gives 6/9, about 0.67.
		double distance = 2 * intersection.size()
				/ (((double) gram_vect1.size()) + ((double) gram_vect2.size()));

		return distance;
	}

	/**
	 * Set the n value to be used.
	 * 
	 * @param val
	 *            The size for tokenization.
	 */
	public void setNGramValue(int val) {
		ngram = val;
	}

	/**
	 * <p>
	 * This method constructs the actual intersection
	 * </p>
	 * Uses direct string comparison of each n-gram. This could be improved at
	 * the expense of addition object creation time with a Map alternative.
	 * 
	 * @param vec1
	 *            The first vector.
	 * @param vec2
	 *            The second vector.
	 * @return The intersection of the two vectors as a Vector.
	 */
	private static Vector<Gram> intersection(final Vector vec1,
			final Vector vec2) {

		/** Intersection hold the common tokens in the vectors. */
		Vector<Gram> intersection = new Vector<Gram>();

		// Loop through the first vector and check if the token in it is present
		// in
		// the second vector.
		for (int i = 0; i < vec1.size(); i++) {

			// Stopping at the first match counts each gram of the first vector at most once,
			// keeping the score at or below 1.0.
			for (int j = 0; j < vec2.size(); j++) {

				Gram gram = ((Gram) vec2.get(j));
				if (gram.getGramString().equals(
						((Gram) vec1.get(i)).getGramString())) {

					intersection.addElement(gram);
					break;
				}
			}
		}
		return intersection;
	}

	/**
	 * 
	 * This is essential in any bag-of-words or content based text matching
	 * suite.
	 * 
	 */
	public class PreProcessText {

		public PreProcessText() {
			super();
		}

		/**
		 * Standard pre-processing stage in any string comparison
		 * 
		 * @param descr
		 * @return
		 */
		public String preProcess(String descr) {

			// Disregard case and other whitespace
			descr = descr.trim().toLowerCase();

			// Remove punctuation
			descr = removePunctuation(descr);

			// Accented characters are not normalised here

			descr = descr.trim();

			return descr;
		}

		/**
		 * For a given string replace every character that is not a letter or
		 * digit with a space.
		 * 
		 * @param s
		 *            String
		 * @return String
		 */
		protected String removePunctuation(final String s) {

			if (s.length() > 0) {
				char[] c = s.toCharArray();

				for (int j = 0; j < c.length; j++) {
					// Every non letter or digit becomes a space, so the string length is
					// unchanged.
					if (!Character.isLetterOrDigit(c[j])) {
						c[j] = ' ';
					}
				}
				return String.copyValueOf(c);
			} else {
				return "";
			}
		}

	}

}
