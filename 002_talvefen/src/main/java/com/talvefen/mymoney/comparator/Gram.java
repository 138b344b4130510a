package com.talvefen.mymoney.comparator;

/**
 * Class represents an n-gram.
 */

class Gram
{
	private final String gram;
	private final String str;
	private int occurences;
	
	/**
	 * Standard constructor.
	 * @param inGram - n-gram
	 * @param inString - string
	 */
	public Gram (String inGram, String inString)
	{
		gram = inGram;
		str = inString;
		occurences = 0;
	}
	
	/**
	 * Method calculates number of n-grams in a string
	 * @return int count of n-gram occurences in a string
	 */
	public int calculateOccurences()
	{
		int ng = gram.length();
		int len = str.length();
		
		// When the string is shorter than the n-gram, the loop never runs and the count stays 0.
		// For example, "ab" with n-gram "abc" gives no windows.
		for (int i = 0; i <= len - ng; i++)
		{
			// Each window is ng characters wide and windows overlap. For example, "aaa" with
			// n-gram "aa" counts 2.
			String gr = str.substring(i, i+ng);
			if (gram.equalsIgnoreCase(gr))
			{
				// The count adds to the stored total, so calling calculateOccurences twice doubles
				// the result.
				occurences = occurences + 1;
			}
		}
		
		return(occurences);
	}
	
	/**
	 * Get count of n-gram occurences
	 * @return int count of n-gram occurences in a string
	 */
	public int getOccurences()
	{
		return(occurences);
	}
	
	/**
	 * Get n-gram string
	 * @return String n-gram
	 */
	public String getGramString()
	{
		return(gram);
	}
	
	/**
	 * Tests for equality of two n-gram strings. Returns true if both are equal, 
	 * false if they are not.
	 * @param g - Gram to compare
	 * @return boolean
	 */
	public boolean equals (Gram g)
	{
		boolean areEqual = false;
		// Unlike calculateOccurences, this comparison is case-sensitive and ignores the source
		// string. It overloads equals(Object) rather than overriding it, so collections do not use
		// it.
		if (g.gram.equals(gram))
		{
			areEqual = true;
		}
		return(areEqual);
	}
}
