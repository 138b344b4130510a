/*
 * Wraps a bank statement request in the STMTTRNRQ envelope. TRNUID, CLTCOOKIE and TAN are written
 * only when StringUtils.isValid accepts them, followed by the nested STMTRQ from
 * StatementRequest_Impl.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.StatementTransactionRequest;
import com.talvefen.mymoney.shared.util.StringUtils;

public class StatementTransactionRequest_Impl
{
	public static String toXML(StatementTransactionRequest abstractRequest)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<STMTTRNRQ>").append("\n");
		if (StringUtils.isValid(abstractRequest.getTRNUID()))
			SimpleXMLWriter.writeNode(sb, "TRNUID", abstractRequest.getTRNUID(), true);
		if (StringUtils.isValid(abstractRequest.getCLTCOOKIE()))
			SimpleXMLWriter.writeNode(sb, "CLTCOOKIE", abstractRequest.getCLTCOOKIE(), true);
		if (StringUtils.isValid(abstractRequest.getTAN()))
			SimpleXMLWriter.writeNode(sb, "TAN", abstractRequest.getTAN(), true);
		// Without an inner request the envelope still closes, holding only whichever id fields
		// passed the checks.
		if (abstractRequest.getSTMTRQ() != null)
			sb.append(StatementRequest_Impl.toXML(abstractRequest.getSTMTRQ()));
		sb.append("</STMTTRNRQ>").append("\n");
		return sb.toString();
	}
}
