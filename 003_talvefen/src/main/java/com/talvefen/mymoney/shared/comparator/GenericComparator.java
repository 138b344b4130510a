package com.talvefen.mymoney.shared.comparator;

import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Generic Object Comparison Routines.
 */
public class GenericComparator implements Comparator<Object>
{
	/**
	 * Sort a Vector of Objects In Increasing Order.
	 * @param input - a Vector containing the input Objects.
	 * @return the sorted Vector.
	 */
	public <K extends Comparable<? super K>> Vector<K> sortIncreasingly(Vector<K> input)
	{
		// Sorts the given Vector in place, so the returned Vector is the same object as the input.
		try
		{
			Collections.sort(input, new VectorComparator<K>(true));
		}
		catch (NoSuchElementException ignore)
		{ //we can ignore this exception
		}
		return input;
	}

	/**
	 * Sort a Vector of Objects In Decreasing Order.
	 * @param input - a Vector containing the input Objects.
	 * @return the sorted Vector.
	 */
	public <K extends Comparable<? super K>> Vector<K> sortDecreasingly(Vector<K> input)
	{
		// Same as sortIncreasingly but with the comparison negated; the input Vector is sorted in
		// place.
		try
		{
			Collections.sort(input, new VectorComparator<K>(false));
		}
		catch (NoSuchElementException ignore)
		{ //we can ignore this exception
		}
		return input;
	}

	/**
	 * custom comparator
	 */
	public class VectorComparator<K extends Comparable<? super K>> implements Comparator<K>
	{
		/**
		 * True sorts ascending; false flips the sign of every comparison.
		 */
		protected boolean sortorder;
	
		public VectorComparator(boolean incr)
		{
			this.sortorder = incr;
		}
	
		public final int compare(K firstobj, K secondobj)
		{
			// Negating compareTo reverses the order; a result of Integer.MIN_VALUE would stay
			// negative when negated.
			int comparoutput = firstobj.compareTo(secondobj);
			if (!this.sortorder)
				comparoutput = -comparoutput;
				
			return comparoutput;
		}
	}

	/**
	 * Comparison Method for Generic Objects.
	 * @param object1 - the First Object to be compared.
	 * @param object2 - the Second Object to be compared.
	 * @return Zero if the Objects are considered identical.
	 * @return a negative value if the first Object is ordered before the second Object.
	 * @return a positive value if the first Object is ordered after the second Object.
	 */
	public int compare(Object object1, Object object2)
	{
		// A null first argument orders first; two nulls are equal.
		if (object1 == null)
			return (object2 == null) ? 0 : -1;
		
		if (object2 == null)
			return 1;
			
		if (object1 == null && object2 == null)
			return 0;
		
		// Each branch only applies when both objects share a type; mixed types fall through to the
		// equals test.
		if (object1 instanceof Boolean && object2 instanceof Boolean)
		{
			Boolean obj1 = (Boolean) object1;
			Boolean obj2 = (Boolean) object2;
			return obj1.compareTo(obj2);
		}
		else if (object1 instanceof Currency && object2 instanceof Currency)
		{
			Currency obj1 = (Currency) object1;
			Currency obj2 = (Currency) object2;
			// Currencies order by ISO code text, not by display name.
			return obj1.getCurrencyCode().compareTo(obj2.getCurrencyCode());
		}
		else if (object1 instanceof Date && object2 instanceof Date)
		{
			return dateComparison((Date) object1, (Date) object2);
		}
		else if (object1 instanceof Locale && object2 instanceof Locale)
		{
			Locale obj1 = (Locale) object1;
			Locale obj2 = (Locale) object2;
			// Locales order by country code alone, so locales differing only in language compare
			// as 0.
			return obj1.getCountry().compareTo(obj2.getCountry());
		}
		else if (object1 instanceof String && object2 instanceof String)
		{
			String strA = (String) object1;
			String strB = (String) object2;
			// The true flag is passed through to SmartStringComparator unchanged.
			return SmartStringComparator.compareStrings(strA, strB, true);
		}
		else
		{
			// Unlike or unknown objects are either equal (0) or ordered by class name, then by
			// hash code.
			if (object1.equals(object2))
				return 0;
			int byClass = object1.getClass().getName().compareTo(object2.getClass().getName());
			if (byClass != 0)
				return byClass;
			return Integer.compare(object1.hashCode(), object2.hashCode());
		}
	}
		
	/**
	 * Date Comparison Method.
	 * @param date1 - the First Date Object for comparison.
	 * @param date2 - the Second Date Object for comparison.
	 * @return Zero if both dates are identical.
	 * @return -1 if the first Date is prior to the second Date.
	 * @return 1 if the first Date is later than the second Date.
	 */
	public static int dateComparison(Date date1, Date date2)
	{
		// Nulls sort before any real date; two nulls are equal.
		if (date1 == null && date2 == null)
			return 0;
		else if (date1 == null)
			return -1;
		else if (date2 == null)
			return 1;

		// Comparison is delegated to DateUtil.compareBusinessDate, so the result follows its
		// business-date rules rather than raw timestamps.
		return DateUtil.compareBusinessDate(date1, date2);
	}
}
