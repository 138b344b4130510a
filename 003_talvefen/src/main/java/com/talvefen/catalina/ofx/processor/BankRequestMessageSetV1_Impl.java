/*
 * Wraps the statement requests of a banking message set in a BANKMSGSRQV1 element. Only entries
 * that are StatementTransactionRequest instances are serialized, each through
 * StatementTransactionRequest_Impl and in list order. Every other request type in the list
 * contributes no output. A null message still yields the opening and closing tags with nothing
 * between them, each followed by a newline.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.generated.AbstractRequest;
import com.talvefen.catalina.ofx.generated.BankRequestMessageSetV1;
import com.talvefen.catalina.ofx.generated.StatementTransactionRequest;

import java.util.Iterator;
import java.util.List;

/**
 * Representation of XML for <BankingMessageSet>
 * 
 * 
 * <BANKMSGSRQV1>
 * <STMTTRNRQ>
 * ...
 * </STMTTRNRQ>
 * <STMTENDTRNRQ>
 * ...
 * </STMTENDTRNRQ>
 * <INTRATRNRQ>
 * ...
 * </INTRATRNRQ>
 * ...
 * </BANKMSGSRQV1>
 *
 */
public class BankRequestMessageSetV1_Impl {

    public static String toXML(BankRequestMessageSetV1 message) {
        StringBuffer sb = new StringBuffer();

        sb.append("<BANKMSGSRQV1>");
        sb.append("\n");

        if (message != null) {
            List<AbstractRequest> getSTMTTRNRQOrSTMTENDTRNRQOrINTRATRNRQ = message.getSTMTTRNRQOrSTMTENDTRNRQOrINTRATRNRQ();
            Iterator<AbstractRequest> iterator = getSTMTTRNRQOrSTMTENDTRNRQOrINTRATRNRQ.iterator();
            while (iterator.hasNext()) {
                AbstractRequest abstractRequest = iterator.next();

                if (abstractRequest instanceof StatementTransactionRequest) {
                    sb.append(StatementTransactionRequest_Impl
                            .toXML((StatementTransactionRequest) abstractRequest));
                }
            }
        }

        sb.append("</BANKMSGSRQV1>");
        sb.append("\n");

        return sb.toString();
    }

}
