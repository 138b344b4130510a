package com.talvefen.mymoney.comparator;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.PorterStemmer;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Locale;
import java.util.Vector;

/**
 * This class uses N-Grams for matching similar strings. 
 */
public class NGramMatcher 
{    
    int ngram;
	
	public NGramMatcher()
	{
		ngram = 2;
	}
	
	/**
	 * Get similarity between string 1 and string 2 using N-Grams.
	 * @param str1 - first string
	 * @param str2 - second string
	 * @return double similarity factor
	 */
	public double getSimilarity(String str1, String str2) 
	{
		// Both inputs are stripped first, so null and blank strings count as empty in the checks
		// below.
		str1 = StringUtils.stripToEmpty(str1);
		str2 = StringUtils.stripToEmpty(str2);
		
		// Two empty strings count as identical, while one empty string against a non-empty one
		// gives no similarity.
		if (! (StringUtils.isValid(str1)) && ! (StringUtils.isValid(str2)))
			return(1.00);
		else if (! (StringUtils.isValid(str1)))
			return(0.00);
		else if (! (StringUtils.isValid(str2)))
			return(0.00);
		else if (str1.equalsIgnoreCase(str2))
			return(1.00);
		else {
		
		double sim2 = 0.0;
		double sim3 = 0.0;
		double sim4 = 0.0;
		double similarity = 0.0;
		
		// Bigrams are always scored. Trigram and 4-gram scores join only when both strings are
		// long enough, and the result is the plain mean of the scores taken. For example, 0.5, 0.4
		// and 0.3 give 0.4.
		setNGramValue(2);
		sim2 = compare(str1, str2);
		if (str1.length() >= 3 && str2.length() >= 3)
		{
			setNGramValue(3);
			sim3 = compare(str1, str2);
			
			if (str1.length() >= 4 && str2.length() >= 4)
			{
				setNGramValue(4);
				sim4 = compare(str1, str2);
				similarity = (sim2 + sim3 + sim4)/3;
			}
			else 
				similarity = (sim2 + sim3)/2;
		}
		else 
			similarity = sim2;
	
		return(similarity);
		}
	}
	
	/**
	 * Compares two strings
	 * @param str1 - first string
	 * @param str2 - second string
	 * @return double comparison index
	 */
	private double compare(String str1, String str2) 
	{
		
		PreProcessText preProcesser = new NGramMatcher.PreProcessText();
		str1 = preProcesser.preProcess(str1);
		str2 = preProcesser.preProcess(str2);
		PorterStemmer stemmer = new PorterStemmer();
		
		Locale locale = I18n.getSystemLocale();
		// Stemming is applied only when the system locale language is English; other languages use
		// the preprocessed text unchanged.
		if (locale.getLanguage().equals((new Locale("en", "", "")).getLanguage()))
		{
			str1 = StringUtils.separate(stemmer.stem(str1), "_", false);
			str2 = StringUtils.separate(stemmer.stem(str2), "_", false);
		}
		else 
		{
			str1 = StringUtils.separate(str1, "_", false);
			str2 = StringUtils.separate(str2, "_", false);
		}
		
		NGram nGram = new NGram(str1, ngram);
		Vector gram_vect1 = (Vector)nGram.getNGramVector();
		nGram.setNGramString(str2);
		Vector gram_vect2 = (Vector)nGram.getNGramVector();
		
		Vector gram_vect3 = intersection(gram_vect1, gram_vect2);
		
		// This is the Dice coefficient, 2·|common| / (|A| + |B|). For example, 2 shared grams out
		// of 3 and 4 gives 4/7, about 0.57.
		return (double)(2 * gram_vect3.size())/ (gram_vect1.size() + gram_vect2.size());
	}
	
	/**
	 * Sets the n-gram value
	 * @param val - value
	 */
	public void setNGramValue(int val) 
	{
		ngram = val;
	}
	
	/**
	 * Intersection of two vectors
	 * @param a - first vector
	 * @param b - second vector
	 * @return Vector
	 */
	private static Vector intersection(Vector a, Vector b)
	{
		Vector<Gram> intersection = new Vector<Gram>();
		
		for (int i = 0; i < a.size(); i++)
		{
			for (int j = 0; j < b.size(); j++)
			{
				// The break means each gram from a adds at most one match, taken from b. Duplicate
				// grams in b are not used up, so repeats in a can each match the same gram in b.
				Gram gram = (Gram)b.get(j);
				
				if (gram.getGramString().equals(((Gram)a.get(i)).getGramString()))
				{
					intersection.addElement(gram);
					break;
				}
			}
		}
		
		return(intersection);
	}
	
	/**
	 * Class that pre-processes text into a lower-case string without punctuation
	 */
	public class PreProcessText {
		
		/**
		 * Pre processes a string
		 * @param desc - description to parse
		 */
	    public String preProcess(String desc) {
	    	
	        desc = desc.trim().toLowerCase();
	       
	        desc = removePunctuation(desc);
	        
	        return desc.trim();
	    }
	    
	    /**
	     * Remove punctuations and characters from the string
	     * @param desc - description to strip
	     * @return String
	     */
	    protected String removePunctuation(String desc) {
	    	
	    	if (desc.length() > 0)
	    	{
	    		char[] c = desc.toCharArray();
	    		for (int i = 0; i < c.length; i++ )
	    		{
	    			// Non-alphanumeric characters become spaces rather than being removed, so
	    			// words separated only by punctuation stay apart.
	    			if (! Character.isLetterOrDigit(c[i]))
	    				c[i] = ' ';
	    		}
	    		
	    		return(String.copyValueOf(c));
	    	}
	    	else 
	    		return("");
	    }
	}
}
