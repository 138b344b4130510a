/*
 * Serializes one credit card statement transaction as the CCSTMTTRNRQ element that
 * CreditcardRequestMessageSetV1_Impl places inside the message set. The transaction id, client
 * cookie and TAN come first, each written only when it passes StringUtils.isValid. The nested
 * CCSTMTRQ from CreditCardStatementRequest_Impl follows when a statement request is present. The
 * wrapper tags are always emitted, so a request with no fields still yields an empty element.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.CreditCardStatementTransactionRequest;
import com.talvefen.mymoney.shared.util.StringUtils;

public class CreditCardStatementTransactionRequest_Impl {

    public static String toXML(CreditCardStatementTransactionRequest creditCardStatementTransactionRequest) {
        StringBuffer sb = new StringBuffer();

        sb.append("<CCSTMTTRNRQ>");
        sb.append("\n");

        // write transaction id
        if (StringUtils.isValid(creditCardStatementTransactionRequest.getTRNUID())) {
            SimpleXMLWriter.writeNode(sb, "TRNUID", creditCardStatementTransactionRequest.getTRNUID(), true);
        }

        // write customer cookie
        if (StringUtils.isValid(creditCardStatementTransactionRequest.getCLTCOOKIE())) {
            SimpleXMLWriter.writeNode(sb, "CLTCOOKIE", creditCardStatementTransactionRequest.getCLTCOOKIE(),
                    true);
        }

        // write customer's TAN, if any
        if (StringUtils.isValid(creditCardStatementTransactionRequest.getTAN())) {
            SimpleXMLWriter.writeNode(sb, "TAN", creditCardStatementTransactionRequest.getTAN(), true);
        }

        // add the statement request if present
        if (creditCardStatementTransactionRequest.getCCSTMTRQ() != null) {
            sb.append(CreditCardStatementRequest_Impl.toXML(creditCardStatementTransactionRequest
                    .getCCSTMTRQ()));
        }

        sb.append("</CCSTMTTRNRQ>");
        sb.append("\n");

        return sb.toString();
    }

}
