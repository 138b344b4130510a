/*
 * Writes a bank account's identifying fields as a BANKACCTFROM element for nesting in an outgoing
 * request. The bank id, branch id, account id and account key are each written only when they pass
 * StringUtils.isValid. The account type is written only when non-null, as its enum value. Absent
 * fields are omitted rather than written empty, and the child nodes always keep the order bank,
 * branch, account id, type, key.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.BankAccount;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * <BANKACCTFROM>
 * 
 *            <BANKID>12345</BANKID>
                <BRANCHID>00890</BRANCHID>
                <ACCTID>6576</ACCTID>
                <ACCTTYPE>CHECKING</ACCTTYPE>

    </BANKACCTFROM>            

 *
 */
public class BankAccount_Impl {

	public static String toXML(BankAccount bankacctfrom) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<BANKACCTFROM>");
		sb.append("\n");
		
		// bank id
		if (StringUtils.isValid(bankacctfrom.getBANKID())) {
			SimpleXMLWriter.writeNode(sb, "bankid", bankacctfrom.getBANKID(), true);
		}

		// branch id
		if (StringUtils.isValid(bankacctfrom.getBRANCHID())) {
			SimpleXMLWriter.writeNode(sb, "branchid", bankacctfrom.getBRANCHID(), true);
		}
		
		// acct id
		if (StringUtils.isValid(bankacctfrom.getACCTID())) {
			SimpleXMLWriter.writeNode(sb, "acctid", bankacctfrom.getACCTID(), true);
		}

		// acct type
		if (bankacctfrom.getACCTTYPE() != null) {
			SimpleXMLWriter.writeNode(sb, "accttype", bankacctfrom.getACCTTYPE().value(), true);
		}
		
		// account key
		if (StringUtils.isValid(bankacctfrom.getACCTKEY())) {
			SimpleXMLWriter.writeNode(sb, "acctkey", bankacctfrom.getACCTKEY(), true);
		}
		
		sb.append("</BANKACCTFROM>");
		sb.append("\n");
		
		return sb.toString();
	}
}
