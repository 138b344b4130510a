/*
 * Sorts SGMLObject instances so the one closing latest comes first, by negating an ascending
 * comparison of getClosePos.
 */
package com.talvefen.catalina.sgml;

import java.util.Comparator;

class SGMLElementComparator implements Comparator {
	public SGMLElementComparator() {
	}

	// Orders elements by descending close position
	public int compare(Object o1, Object o2) {
		if (o1 instanceof SGMLObject && o2 instanceof SGMLObject) {
			SGMLObject co1 = (SGMLObject) o1;
			SGMLObject co2 = (SGMLObject) o2;
			int result = 0;
			if (co1.getClosePos() < co2.getClosePos())
				result = -1;
			if (co1.getClosePos() == co2.getClosePos())
				result = 0;
			if (co1.getClosePos() > co2.getClosePos())
				result = 1;
			// Close positions 5 and 9 give -1, negated to 1, so the element closing at 9 sorts
			// first.
			return -result;
		} else {
			// Any pair that is not two SGMLObjects compares as equal.
			return 0;
		}
	}

}
