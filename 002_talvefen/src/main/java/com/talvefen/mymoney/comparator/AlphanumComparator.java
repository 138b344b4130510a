package com.talvefen.mymoney.comparator;

import com.talvefen.mymoney.shared.comparator.SmartStringComparator;

import java.util.Comparator;

/**
 * Orders objects by their display text, with numbers in the text compared by value and case
 * ignored, so "Report 2" comes before "report 10".
 */
public class AlphanumComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		// String.valueOf turns null into "null", so nulls sort as that text instead of throwing.
		return SmartStringComparator.compareStrings(String.valueOf(o1), String.valueOf(o2), true);
	}
}
