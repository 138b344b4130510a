package com.talvefen.catalina.qif.format;

/*
 * An interface defining the QIF Cash Transaction
 *  constants defined within the QIF standard.
 */
public interface QIFCashTransaction {

	/**
	 * D Date
	 */
	public static final char DATE = 'D';
	/**
	 * T Amount
	 */
	public static final char TOTAL = 'T';
	/**
	 * C Cleared status ( X mean folded, * means cleared)
	 */
	public static final char CLEARED = 'C';
	/**
	 * N Num (check or reference number)
	 */
	public static final char NUMBER = 'N';
	/**
	 * P Payee
	 */
	public static final char PAYEE = 'P';
	/**
	 * M Memo
	 */
	public static final char MEMO = 'M';
	/**
	 * A Address
	 */
	public static final char ADDRESS = 'A';
	/**
	 * L Category (Category/Subcategory/Transfer/Class)
	 */
	public static final char CATEGORY = 'L';
	/**
	 * ^ End of the entry
	 */
	public static final char END = '^';
	/**
	 * [ Start of transfer information
	 */
	public static final char TRANSFER_START = '[';
	/**
	 * ] End of transfer information
	 */
	public static final char TRANSFER_END = ']';
	
	/**
	 * Cleared status indicator.
	 */
	public static final char QIF_CLEARED_IND = '*';
	
	/**
	 * Category name for a transaction that has no category of its own.
	 */
	public static final String EMPTY_CATEGORY = "Empty Category";
}
