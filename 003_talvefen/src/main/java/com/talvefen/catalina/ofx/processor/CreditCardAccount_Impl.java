/*
 * Writes a credit card account as a CCACCTFROM element holding the account id and then the account
 * key, each only when it passes StringUtils.isValid. A card with neither value produces just the
 * bare opening and closing tags, each on its own line.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.CreditCardAccount;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * <CCACCTFROM>
 * 
 *            <ACCTID>6576</ACCTID>
			   <ACCTKEY>3</ACCTKEY>
    </CCACCTFROM>            

 *
 */
public class CreditCardAccount_Impl {

	public static String toXML(CreditCardAccount creditCardAccount) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<CCACCTFROM>");
		sb.append("\n");

		// acct id
		if (StringUtils.isValid(creditCardAccount.getACCTID())) {
			SimpleXMLWriter.writeNode(sb, "acctid", creditCardAccount.getACCTID(), true);
		}
		
		// account key
		if (StringUtils.isValid(creditCardAccount.getACCTKEY())) {
			SimpleXMLWriter.writeNode(sb, "acctkey", creditCardAccount.getACCTKEY(), true);
		}
		
		sb.append("</CCACCTFROM>");
		sb.append("\n");
		
		return sb.toString();
	}

}
