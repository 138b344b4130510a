package com.talvefen.mymoney.comparator;

import com.talvefen.mymoney.shared.comparator.SmartStringComparator;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Basic comparator class that compares two objects for basic types. Other
 * objects that differ are ordered by class name, then by hash code.
 */
public class GenericComparator implements Comparator<Object>
{
	/**
	 * Sort a vector in increasing order
	 * @param inVector - vector of elements
	 * @return the sorted vector
	 */
	public <K extends Comparable<? super K>> Vector<K> sortIncreasingly(Vector<K> inVector) 
	{
		// Collections.sort reorders inVector itself, so the vector handed back is the same
		// instance the caller passed in.
		try
		{
			Collections.sort(inVector, new VectorComparator<K>(true));
		}
		catch (NoSuchElementException e) { /* do nothing */ }
		// If a NoSuchElementException is thrown, the sort stops part way, so the vector may come
		// back only partly sorted.
		return inVector;
	}
	
	/**
	 * Sort a vector in decreasing order
	 * @param inVector - vector of elements
	 * @return the sorted vector
	 */
	public <K extends Comparable<? super K>> Vector<K> sortDecreasingly(Vector<K> inVector) 
	{
		try
		{
			Collections.sort(inVector, new VectorComparator<K>(false));
		}
		catch (NoSuchElementException e) { /* do nothing */ }
		return inVector;
	}
	
	/**
	 * Compares comparable elements in ascending or descending order
	 */
    public class VectorComparator<K extends Comparable<? super K>> implements Comparator<K> {
    	
    	protected boolean sortorder;
    	
    	/**
    	 * Constructor 
    	 * @param order - true if ascending, false otherwise
    	 */
    	public VectorComparator(boolean order)
    	{
    		this.sortorder = order;
    	}

        /**
         * Descending order is got by negating the natural result, so equal elements still compare
         * as 0 and keep their relative order under the stable sort.
         */
        public final int compare(K a, K b)  
        {
        	// A null element throws a NullPointerException here; neither this comparator nor the
        	// sort methods filter nulls.
        	int result = a.compareTo(b);
            if(!this.sortorder) {
            	result = -result;
            }
            return result ; 
        }
    }
    
    
    /**
	 * Generic basic comparator 
	 * @param inFirstObject - first object
	 * @param inSecondObject - second object
	 * @return int value of comparison
	 */
	public int compare(Object inFirstObject, Object inSecondObject) 
    {
    	// null values
        if (inFirstObject == null)  
            return (inSecondObject == null) ? 0 : -1;
        else if (inSecondObject == null)
            return 1;
    	else if (inFirstObject == null && inSecondObject == null)
    		return 0;
        // two booleans
        else if (inFirstObject instanceof Boolean && inSecondObject instanceof Boolean)
        {
        	Boolean t = (Boolean)inFirstObject;
        	Boolean c = (Boolean)inSecondObject;
            // Boolean ordering puts false before true.
            return(t.compareTo(c));
        }
        // two currencies
        else if (inFirstObject instanceof Currency && inSecondObject instanceof Currency)
        {
        	Currency t = (Currency)inFirstObject;
        	Currency c = (Currency)inSecondObject;
            // Currencies are ordered only by their ISO code string, for example "EUR" before
            // "USD".
            return(t.getCurrencyCode().compareTo(c.getCurrencyCode()));
        }
        // two dates 
		else if (inFirstObject instanceof Date && inSecondObject instanceof Date)
			return(dateComparison((Date) inFirstObject, (Date) inSecondObject));
		// two locales
		else if (inFirstObject instanceof Locale && inSecondObject instanceof Locale) 
		{
			Locale t = (Locale)inFirstObject;
			Locale c = (Locale)inSecondObject;
			// Only the country part of the locale is compared, so locales that share a country but
			// differ in language compare as 0.
			return(t.getCountry().compareTo(c.getCountry()));
		}
		// two strings
		else if (inFirstObject instanceof String && inSecondObject instanceof String) 
			return(SmartStringComparator.compareStrings((String) inFirstObject, (String) inSecondObject, 
					true));
		else if (inFirstObject.equals(inSecondObject))
			return(0);
		// unlike objects are ordered by class name, then by hash code
		int byClass = inFirstObject.getClass().getName().compareTo(inSecondObject.getClass().getName());
		return(byClass != 0 ? byClass : Integer.compare(inFirstObject.hashCode(), inSecondObject.hashCode()));
    }
    
    /**
	 * Compares dates
	 * @param d1 - first date
	 * @param d2 - second date
	 * @return int value of comparison
	 */
	public static int dateComparison(Date d1, Date d2)
	{
		// This null order matches compare(): a null date sorts before any non-null date.
		if ((d1 == null) && (d2 == null)) return(0);
		if (d1 == null) return(-1);
		if (d2 == null) return(1);
		// Non-null dates are ordered by DateUtil.compareBusinessDate, not by Date.compareTo.
		int result = DateUtil.compareBusinessDate(d1, d2);
		return(result);
	}

}
