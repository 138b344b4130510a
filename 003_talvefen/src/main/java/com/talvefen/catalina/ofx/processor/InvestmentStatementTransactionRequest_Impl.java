/*
 * Wraps an investment statement request in the INVSTMTTRNRQ envelope. TRNUID, CLTCOOKIE and TAN
 * are written only when StringUtils.isValid accepts them, and then the nested INVSTMTRQ is added
 * through InvestmentStatementRequest_Impl.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.InvestmentStatementTransactionRequest;
import com.talvefen.mymoney.shared.util.StringUtils;

public class InvestmentStatementTransactionRequest_Impl
{
	public static String toXML(InvestmentStatementTransactionRequest invStmntRequest)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<INVSTMTTRNRQ>").append("\n");
		if (StringUtils.isValid(invStmntRequest.getTRNUID()))
            SimpleXMLWriter.writeNode(sb, "TRNUID", invStmntRequest.getTRNUID(), true);
        if (StringUtils.isValid(invStmntRequest.getCLTCOOKIE()))
            SimpleXMLWriter.writeNode(sb, "CLTCOOKIE", invStmntRequest.getCLTCOOKIE(), true);
        if (StringUtils.isValid(invStmntRequest.getTAN()))
            SimpleXMLWriter.writeNode(sb, "TAN", invStmntRequest.getTAN(), true);
        // The inner request comes after the envelope's id fields, and the closing tag is written
        // whether or not it is present.
        if (invStmntRequest.getINVSTMTRQ() != null)
            sb.append(InvestmentStatementRequest_Impl.toXML(invStmntRequest.getINVSTMTRQ()));
        sb.append("</INVSTMTTRNRQ>").append("\n");
		return sb.toString();
	}
}
