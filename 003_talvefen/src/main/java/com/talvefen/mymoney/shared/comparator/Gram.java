package com.talvefen.mymoney.shared.comparator;

/**
 * Represents a Single N-Gram.
 */
class Gram
{
	/**
	 * The n-gram text and the whole string it is counted in.
	 */
	private final String gram;
	private final String str;
	private int occurences;

	/**
	 * N-Gram Constructor.
	 * @param inGram - the Input N-Gram.
	 * @param inString  - the String to which the N-gram belongs.
	 */
	public Gram(String inGram, String inString)
	{
		gram = inGram;
		str = inString;
		occurences = 0;
	}
	
	/**
	 * Counts case-insensitive overlapping matches of the gram, for example "aa" in "aaa" gives 2.
	 * Each call adds to the stored count rather than resetting it.
	 */
	public int calculateOccurences()
	{
		int gramLength = gram.length();
		int len = str.length();

		// When the gram is longer than the string the loop does not run and the count stays
		// unchanged.
		for (int i = 0; i <= len - gramLength; i++)
		{
			String gr = str.substring(i, i + gramLength);

			// One String contains gram, So Increase Occurence.
			if (gram.equalsIgnoreCase(gr))
				occurences++;
		}
		
		return occurences;
	}
	
	/**
	 * Returns the Number of Occurrences of this N-Gram in the Parent String.
	 * @return the Number of Occurrences.
	 */
	public int getOccurences()
	{
		return occurences;
	}

	/**
	 * Returns the String represented by this N-Gram.
	 * @return the String represented by this N-Gram.
	 */
	public String getGramString()
	{
		return gram;
	}

	/**
	 * Evaluation Method For Comparing Two N_Grams.
	 * @param other - the other N-Gram.
	 * @return True if the Two N-Grams are identical.
	 * @return False it the Two N-Grams are not identical.
	 */
	public boolean equals(Gram other)
	{
		boolean areEqual = false;

		if (other.gram.equals(gram))
			areEqual = true;

		return areEqual;
	}
}
