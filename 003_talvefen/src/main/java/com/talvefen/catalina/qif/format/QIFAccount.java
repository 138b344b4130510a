package com.talvefen.catalina.qif.format;

/**
 * An interface defining the QIF account
 *  constants defined within the QIF standard.
 */
public interface QIFAccount {

	/**
	 * Field code prefixes.
	 * Prefixes define the type of field that follows.
	 * Most fields have an implied trailing carriage return/line feed.
	 */
	   
	/**
	 * N Account name
	 */
	public static final char NAME = 'N';
	   
	/**
	 * T Account type
	 * See list below of available types
	 */
	public static final char TYPE = 'T';
	   
	/**
	 * D Description
	 */
	public static final char DESC = 'D';

	/**
	 * L Credit limit
	 */
	public static final char LIMT = 'L';
	   
	/**
	 * / Statement balance date
	 */
	public static final char BDATE = '/';
	   
	/**
	 * $ Statement balance amount
	 */
	public static final char BAMNT = '$';
	   
	/**
	 * B Statement balance
	 */
	public static final char BAMNT2 = 'B';
	   
	/**
	 * ^ End indicator
	 */
	public static final char END = '^';

	/**
	 * Values that follow the TYPE field code to name the kind of account.
	 */
	public static final String TYPE_BANK = "Bank";
	public static final String TYPE_PORT = "Port";
	public static final String TYPE_CASH = "Cash";
	public static final String TYPE_CCARD = "CCard";
	public static final String TYPE_INVST = "Invst";
	public static final String TYPE_OTHA = "Oth A";
	public static final String TYPE_OTHL = "Oth L";
	public static final String TYPE_MUTUAL = "Mutual";
	   
	/**
	 * Header line that opens an investment section; the investments parser looks for it to find
	 * the opening balance transaction.
	 */
	public static final String INVEST_HEADER = "!Type:Invst";
}
