package com.talvefen.catalina.qif.format;

/**
 * Single-character field codes for lines in an investment transaction. The first character of each
 * line selects the field and the rest of the line is its value.
 */
public interface QIFInvestmentTransaction {
	   /**
	    D Date
		N Action (see description of actions)
		Y Security (name of security; e.g., IntuitCorp)
		I Price (per share)
		Q Quantity (number of shares or split ratio)
		T Total transaction amount
		C Cleared status (X means folded, * means cleared; this isn't presently used by
		Quicken)
		P Text in the first line for transfers and reminders
		M Memo
		O Commission cost
		L Account for a transfer
		$ Amount transferred
		^ End of transaction
	    */

	    public static final char DATE = 'D';
	    /**
	     * The N code is shared with the account name code. It only means Action inside an
	     * investment transaction.
	     */
	    public static final char ACTION = 'N';
	    public static final char SECURITY = 'Y';
	    public static final char PRICE = 'I';
	    public static final char QUANTITY = 'Q';
	    public static final char TRANSACTION_AMOUNT = 'T';
	    public static final char CLEARED = 'C';
	    public static final char TRANSFER_TEXT = 'P';
	    public static final char MEMO = 'M';
	    public static final char COMMISSION = 'O';
	    /**
	     * The L code carries the name of the account on the other side of a transfer.
	     */
	    public static final char ACCOUNT_FOR_TRANSFER = 'L';
	    /**
	     * A line with this code makes the parser handle the whole entry as a cash transaction
	     * rather than an investment.
	     */
	    public static final char AMOUNT_TRANSFERRED = '$';

}
