/*
 * Scores how alike two strings are, from 0 to 1, by averaging Dice coefficients over character
 * n-grams of sizes 2 to 4. getSimilarity settles empty and case-insensitively equal input itself,
 * then for each size calls setNGramValue before compare, because compare reads the ngram field.
 * compare normalises both strings and reuses two static caches shared by all instances, one keyed
 * by text and one by text plus size; entries leave them only through clearNGramCaches.
 */
package com.talvefen.mymoney.shared.comparator;

import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Matches on N-Gram.
 */
public class NGramMatcher 
{

	private static Map<String, String> stemmerCache = null;
	private static Map<String, Vector<Gram>> ngramCache = null;
	
	/**
	 * Reset Cache
	 */
	public static void clearNGramCaches()
	{
		// Checking stemmerCache alone suffices because the constructor creates both maps together;
		// before any instance exists there is nothing to clear.
		if (stemmerCache != null)
		{
			stemmerCache.clear();
			ngramCache.clear();
		}
	}
	
	public NGramMatcher()
	{
		if (stemmerCache == null)
		{
			stemmerCache = Collections.synchronizedMap(new HashMap<String, String>());
			ngramCache = Collections.synchronizedMap(new HashMap<String, Vector<Gram>>());
		}
	}

	/**
	 * Return the Similarity Between the Two Strings. 
	 * The Result is a Percentage Between 0 (No Match) and 1 (Identical Match).
	 * @param s1 - The first String.
	 * @param s2 - The Second String.
	 * @return the Percentage Match.
	 */
	public double getSimilarity(String s1, String s2)
	{
		s1 = StringUtils.stripToEmpty(s1);
		s2 = StringUtils.stripToEmpty(s2);
		
		// After stripping, two invalid strings count as identical (1) and a single invalid one as
		// no match (0).
		if (!StringUtils.isValid(s1) && !StringUtils.isValid(s2))
			return 1;
		
		if (!StringUtils.isValid(s1))
			return 0;
		
		if (!StringUtils.isValid(s2))
			return 0;
		
		if (s1.equalsIgnoreCase(s2))
			return 1;
		
		double similarity = 0;
		setNGramValue(2);
		double sim2 = compare(s1, s2);
		
		// Larger sizes join only when both stripped strings are long enough; e.g. "cat" against
		// "cart" averages the 2- and 3-gram scores, since "cat" is shorter than 4.
		if (s1.length() >= 3 && s2.length() >= 3)
		{
			setNGramValue(3);
			double sim3 = compare(s1, s2);
			
			if (s1.length() >= 4 && s2.length() >= 4)
			{
				setNGramValue(4);
				double sim4 = compare(s1, s2);
				similarity = (sim2 + sim3 + sim4)/3;
			}
			else
			{
				similarity = (sim2 + sim3)/2;
			}
		}
		else
		{
			similarity = sim2;
		}

		return similarity;
	}
	
	private double compare(String str1, String str2)
	{
		PreProcessText preProcesser = new PreProcessText();
		str1 = preProcesser.preProcess(str1);
		str2 = preProcesser.preProcess(str2);
		
		if (!stemmerCache.containsKey(str1))
			stemmerCache.put(str1, StringUtils.separate(str1, " ", false));
		
		if (!stemmerCache.containsKey(str2))
			stemmerCache.put(str2, StringUtils.separate(str2, " ", false));
		
		String ngramString1 = stemmerCache.get(str1);
		String ngramString2 = stemmerCache.get(str2);

		// The key appends the size to the text, e.g. text "ab" with size 2 gives "ab2", so each
		// size caches its own vector.
		if (!ngramCache.containsKey(ngramString1 + ngram))
		{
			NGram nGram = new NGram(ngramString1, ngram);
			ngramCache.put(ngramString1 + ngram, nGram.getNGramVector());			
		}
		
		if (!ngramCache.containsKey(ngramString2 + ngram))
		{
			NGram nGram = new NGram(ngramString2, ngram);
			ngramCache.put(ngramString2 + ngram, nGram.getNGramVector());			
		}
		
		Vector<Gram> gram_vect1 = ngramCache.get(ngramString1 + ngram);
		Vector<Gram> gram_vect2 = ngramCache.get(ngramString2 + ngram);
		Vector<Gram> intersection = intersection(gram_vect1, gram_vect2);

		double distance = 0;
		// Dice coefficient, with the double cast avoiding integer division; e.g. 4 and 6 grams
		// with 3 shared give 2*3/10 = 0.6.
		distance = (2 * (intersection.size())) / (double) (gram_vect1.size() + gram_vect2.size());

		return distance;
	}

	public void setNGramValue(int val)
	{
		ngram = val;
	}

	/**
	 * Compute Intersection of Two Vectors by comparing their N- Grams.
	 */
	private static Vector<Gram> intersection(Vector first, Vector second)
	{
		Vector<Gram> intersection = new Vector<Gram>();

		// Each gram of first adds at most one match, because the inner loop breaks at the first
		// equal gram string in second.
		for (int i = 0; i < first.size(); i++)
		{
			for (int j = 0; j < second.size(); j++)
			{
				Gram gram = (Gram) second.get(j);
				if (gram.getGramString().equals(((Gram) first.get(i)).getGramString()))
				{
					intersection.addElement(gram);
					break;
				}
			}
		}
		return intersection;

	}
	
	public class PreProcessText
	{
		/**
		 * E.g. "A-B!" becomes "a-b!", then "a b " once every non-letter, non-digit is a space,
		 * then "a b".
		 */
		public String preProcess(String desc)
		{
			desc = desc.trim().toLowerCase();
			desc = removePunctuation(desc);
			return desc.trim();
		}

		/**
		 * Clean the description of unwanted characters which do not add any value to the meaning of the text.
		 * @param desc
		 * @return
		 */
		protected String removePunctuation(String desc)
		{
			if (desc.length() > 0)
			{
				char [] chars = desc.toCharArray(); 
				for (int i = 0; i < chars.length; i++)
				{
					if (!Character.isLetterOrDigit(chars[i]))
						chars[i] = ' ';
				}
				
				return String.copyValueOf(chars);
			}
			
			return "";
		}
	}	
	
	/**
	 * Defaults to 2; getSimilarity overwrites it before each compare, so afterwards it holds the
	 * last size used.
	 */
	int ngram = 2;	
}
