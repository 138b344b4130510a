package com.talvefen.mymoney.shared.comparator;

import java.util.Comparator;

/**
 * Orders strings the way people read them: runs of digits compare by their numeric value, so
 * "Check 9" comes before "Check 10"; the other characters compare one by one.
 */
public class SmartStringComparator implements Comparator<String> {

	/** Orders any objects by their text, ignoring case. */
	public static class StringIgnoreCaseCompare implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			// String.valueOf turns null into the text "null", so a null sorts as that word here.
			return compareStrings(String.valueOf(o1), String.valueOf(o2), true);
		}
	}

	@Override
	public int compare(String s1, String s2) {
		return compareStrings(s1, s2, true);
	}

	/**
	 * Negative, zero or positive as the first string comes before, with or after the second. A
	 * null string comes first. Numbers that are equal in value but written with more leading zeros
	 * come later, so "7" and "007" are not equal.
	 */
	public static int compareStrings(String s1, String s2, boolean ignoreCase) {
		if (s1 == null || s2 == null)
			return s1 == s2 ? 0 : (s1 == null ? -1 : 1);
		int i = 0, j = 0;
		while (i < s1.length() && j < s2.length()) {
			char c1 = s1.charAt(i);
			char c2 = s2.charAt(j);
			if (Character.isDigit(c1) && Character.isDigit(c2)) {
				int end1 = digitsEnd(s1, i);
				int end2 = digitsEnd(s2, j);
				String n1 = stripZeros(s1.substring(i, end1));
				String n2 = stripZeros(s2.substring(j, end2));
				// Without leading zeros a longer run is the larger number, and equal lengths
				// compare digit by digit; no parsing is needed, so runs of any length work.
				int result = n1.length() != n2.length() ? n1.length() - n2.length() : n1.compareTo(n2);
				if (result == 0)
					result = (end1 - i) - (end2 - j);
				if (result != 0)
					return result;
				i = end1;
				j = end2;
			} else {
				if (ignoreCase) {
					// Upper then lower case, so letters whose case forms do not map back one to
					// one still match.
					c1 = Character.toLowerCase(Character.toUpperCase(c1));
					c2 = Character.toLowerCase(Character.toUpperCase(c2));
				}
				if (c1 != c2)
					return c1 - c2;
				i++;
				j++;
			}
		}
		// After the common part, the string with more left over comes later; a prefix comes first.
		return (s1.length() - i) - (s2.length() - j);
	}

	private static int digitsEnd(String s, int start) {
		int end = start;
		while (end < s.length() && Character.isDigit(s.charAt(end)))
			end++;
		return end;
	}

	private static String stripZeros(String digits) {
		int k = 0;
		// Keeps the last digit, so "000" becomes "0" rather than empty.
		while (k < digits.length() - 1 && digits.charAt(k) == '0')
			k++;
		return digits.substring(k);
	}
}
