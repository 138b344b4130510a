package com.talvefen.catalina.qif.format;

/**
 * A class defining the memorized transaction type
 * constants defined within the QIF standard.
 */
public class QIFMemorizedTransaction {

		/**
		 * Type codes for memorized transactions, one character each.
		 */
		public static final char MEMORIZED_TRANSACTION = 'K';
		public static final char MEMORIZED_CHECK = 'C';
		public static final char MEMORIZED_DEPOSIT = 'D';
		public static final char MEMORIZED_PAYMENT='P';
		public static final char MEMORIZED_INVESTMENT = 'I';


}
