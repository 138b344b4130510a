/*
 * Turns a transaction feed URL into its owning position's URL by cutting everything from
 * "/transactions" onward.
 */
package com.talvefen.catalina.google;

import com.talvefen.mymoney.shared.util.StringUtils;

public class PositionEntryHelper {
	
	public static String parsePositionIdFromFeed(String transactionExternalId) {
		
		if (!StringUtils.isValid(transactionExternalId) ) {
			return null;
		}
		
		// Google URL typically appears as the following:
		// https://finance.google.com/finance/feeds/default/portfolios/1/positions/AMEX:GLD/transactions/2
		int index = transactionExternalId.indexOf("/transactions");
		// For ".../portfolios/1/positions/AMEX:GLD/transactions/2" the result is
		// ".../portfolios/1/positions/AMEX:GLD"; index must exceed zero, so a string starting with
		// "/transactions" also yields null.
		if (index > 0) {
			return transactionExternalId.substring(0, index);
		} else {
			return null;
		}
	}

}
