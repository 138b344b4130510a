/*
 * Serializes an account-information request as an ACCTINFORQ element, adding a DTACCTUP node only
 * when that value passes StringUtils.isValid. A request without one yields the bare opening and
 * closing tags.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.AccountInfoRequest;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Request Account Information.
 * 
 * <ACCTINFORQ>
 *  <DTACCTUP>20070621123200</DTACCTUP>
 * </ACCTINFORQ>
 *
 */
public class AccountInfoRequest_Impl {

	public static Object toXML(AccountInfoRequest acctinfors) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<ACCTINFORQ>");
		sb.append("\n");
		
		if (StringUtils.isValid(acctinfors.getDTACCTUP())) {
			SimpleXMLWriter.writeNode(sb, "DTACCTUP", acctinfors.getDTACCTUP(), true);
		}
		
		sb.append("</ACCTINFORQ>");
		sb.append("\n");
		
		return sb.toString();
	}

}
