/*
 * Serializes an investment statement message set as an INVSTMTMSGSRQV1 element. The request list
 * may mix several request types, but only InvestmentStatementTransactionRequest entries produce
 * output. Each is converted by InvestmentStatementTransactionRequest_Impl and appended in list
 * order, and any other entry is skipped silently. A null message yields just the opening and
 * closing tags. As with the other toXML writers, the returned string ends with a newline after the
 * closing tag.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.generated.AbstractRequest;
import com.talvefen.catalina.ofx.generated.InvestmentStatementRequestMessageSetV1;
import com.talvefen.catalina.ofx.generated.InvestmentStatementTransactionRequest;

import java.util.Iterator;
import java.util.List;

/**
 * Representation of XML for <InvestmentStatementMessageSet>
 * 
 * 
 * <INVSTMTMSGSRQV1>
 * <INVSTMTTRNRQ>
 * ...
 * </INVSTMTTRNRQ>
 * <INVSTMTENDTRNRQ>
 * ...
 * </INVSTMTENDTRNRQ>
 * <INVMAILTRNRQ>
 * ...
 * </INVMAILTRNRQ>
 * ...
 * </INVSTMTMSGSRQV1>
 *
 */
public class InvestmentStatementRequestMessageSetV1_Impl {

    public static String toXML(InvestmentStatementRequestMessageSetV1 message) {
        StringBuffer sb = new StringBuffer();

        sb.append("<INVSTMTMSGSRQV1>");
        sb.append("\n");

        if (message != null) {
            List<AbstractRequest> getINVSTMTTRNRQOrINVSTMTENDTRNRQOrINVMAILTRNRQ = message.getINVSTMTTRNRQOrINVSTMTENDTRNRQOrINVMAILTRNRQ();
            Iterator<AbstractRequest> iterator = getINVSTMTTRNRQOrINVSTMTENDTRNRQOrINVMAILTRNRQ.iterator();
            while (iterator.hasNext()) {
                AbstractRequest abstractRequest = iterator.next();

                if (abstractRequest instanceof InvestmentStatementTransactionRequest) {
                    sb.append(InvestmentStatementTransactionRequest_Impl
                            .toXML((InvestmentStatementTransactionRequest) abstractRequest));
                }
            }
        }

        sb.append("</INVSTMTMSGSRQV1>");
        sb.append("\n");

        return sb.toString();
    }

}
