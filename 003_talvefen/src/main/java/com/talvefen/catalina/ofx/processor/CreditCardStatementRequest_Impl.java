/*
 * Builds the CCSTMTRQ element of a credit card statement request. It nests the output of
 * CreditCardAccount_Impl for the account and then IncTransaction_Impl for the
 * transaction-inclusion settings. Either part is left out when null, and the String result is
 * returned through an Object return type.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.generated.CreditCardStatementRequest;

/**
 * <CCSTMTTRNRQ>
 * 
 *  	<CCSTMTRQ>
 * 			<CCACCTFROM>
 * 
 *            <ACCTID>6576</ACCTID>
 *  </CCACCTFROM>
 * <INCTRAN>
 * <DTSTART>20070101</DTSTART>
 * <INCLUDE>Y</INCLUDE>
 * </INCTRAN>
 * </CCSTMTRQ>
 * ...
 * </CCSTMTTRNRQ>
 *
 */
public class CreditCardStatementRequest_Impl {

	public static Object toXML(CreditCardStatementRequest creditCardStatementRequest) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<CCSTMTRQ>");
		sb.append("\n");

		// write credit card account
		if (creditCardStatementRequest.getCCACCTFROM() != null) {
			sb.append(CreditCardAccount_Impl.toXML(creditCardStatementRequest.getCCACCTFROM()));
		}

		// include information
		if (creditCardStatementRequest.getINCTRAN() != null) {
			sb.append(IncTransaction_Impl.toXML(creditCardStatementRequest.getINCTRAN()));
		}
		
		sb.append("</CCSTMTRQ>");
		sb.append("\n");

		return sb.toString();
	}
}
