/*
 * Serializes an InvestmentStatementRequest into an INVSTMTRQ block. Each optional child is written
 * only when it is set, in a fixed order: account, transaction inclusion, open-orders flag,
 * positions, balance flag. Nested elements are delegated to their own _Impl classes, and single
 * flags go through SimpleXMLWriter.writeNode.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.InvestmentAccount_Impl;
import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.InvestmentStatementRequest;

public class InvestmentStatementRequest_Impl
{
	public static Object toXML(InvestmentStatementRequest invStmntRequest)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<INVSTMTRQ>").append("\n");
		// A null child is skipped entirely, so the request can contain anything from just the open
		// and close tags up to all five children.
		if (invStmntRequest.getINVACCTFROM() != null)
            sb.append(InvestmentAccount_Impl.toXML(invStmntRequest.getINVACCTFROM()));
        if (invStmntRequest.getINCTRAN() != null)
            sb.append(IncTransaction_Impl.toXML(invStmntRequest.getINCTRAN()));
        if (invStmntRequest.getINCOO() != null)
            SimpleXMLWriter.writeNode(sb, "INCOO", invStmntRequest.getINCOO().value(), true);
        if (invStmntRequest.getINCPOS() != null)
            sb.append(IncPosition_Impl.toXML(invStmntRequest.getINCPOS()));
        if (invStmntRequest.getINCBAL() != null)
            SimpleXMLWriter.writeNode(sb, "INCBAL", invStmntRequest.getINCBAL().value(), true);
        sb.append("</INVSTMTRQ>").append("\n");
		return sb.toString();
	}
}
