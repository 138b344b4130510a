package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.AccountInfoTransactionRequest;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * AccountInfoTransactionRequest wrapper class
 * 
 * <ACCTINFOTRNRQ>
 * 	<TRNUID>1001</TRNUID>
 *  	<CLTCOOKIE>4</CLTCOOKIE>
 *      <TAN>9988</TAN>
 *  <ACCTINFORQ>
 *  <DTACCTUP>20070621123200</DTACCTUP>
 *  </ACCTINFORQ>

 * </ACCTINFOTRNRQ>
 *
 */
public class AccountInfoTransactionRequest_Impl {

	/**
	 * Writes an ACCTINFOTRNRQ wrapper. The transaction id, cookie and TAN come before the nested
	 * request, and each one is written only when it is valid.
	 */
	public static String toXML(AccountInfoTransactionRequest abstractRequest) {

		StringBuffer sb = new StringBuffer();
		
		sb.append("<ACCTINFOTRNRQ>");
		sb.append("\n");
		
		// write transaction id
		if (StringUtils.isValid(abstractRequest.getTRNUID())) {
			SimpleXMLWriter.writeNode(sb, "TRNUID", abstractRequest.getTRNUID(), true);
		}

		// write customer cookie
		if (StringUtils.isValid(abstractRequest.getCLTCOOKIE())) {
			SimpleXMLWriter.writeNode(sb, "CLTCOOKIE", abstractRequest.getCLTCOOKIE(), true);
		}

		// write customer's TAN, if any
		if (StringUtils.isValid(abstractRequest.getTAN())) {
			SimpleXMLWriter.writeNode(sb, "TAN", abstractRequest.getTAN(), true);
		}
		
		// add the account info request if present
		if (abstractRequest.getACCTINFORQ() != null) {
			sb.append(AccountInfoRequest_Impl.toXML(abstractRequest.getACCTINFORQ()));
		}
				
		sb.append("</ACCTINFOTRNRQ>");
		sb.append("\n");
		
		return sb.toString();
	}

}
