package com.talvefen.catalina.qif.format;

/**
 * Split lines are expected in 'S', 'E', '$' groups per split.
 */
public interface QIFSplitTransaction {
	/** Split memo */
	public static final char MEMO = 'E';
	/** Split amount */
	public static final char AMOUNT = '$';
	/** Split category */
	public static final char CATEGORY = 'S';
}
