/*
 * Produces the CREDITCARDMSGSRQV1 element for a credit card message set. It walks the mixed
 * request list in order and serializes only CreditCardStatementTransactionRequest entries, through
 * CreditCardStatementTransactionRequest_Impl. Any other entry in the list is passed over without
 * output. When the message is null the element is still written, empty, with a newline after each
 * tag.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.generated.AbstractTransactionRequest;
import com.talvefen.catalina.ofx.generated.CreditCardStatementTransactionRequest;
import com.talvefen.catalina.ofx.generated.CreditcardRequestMessageSetV1;

import java.util.Iterator;
import java.util.List;

/**
 * Representation of XML for <CreditCardMessageSet>
 * 
 * 
 *  <CREDITCARDMSGSRQV1>
	<CCSTMTTRNRQ>
	</CCSTMTTRNRQ>
	<CCSTMTENDTRNRQ>
	</CCSTMTENDTRNRQ>
   </CREDITCARDMSGSRQV1>
 *
 */
public class CreditcardRequestMessageSetV1_Impl {

    public static String toXML(CreditcardRequestMessageSetV1 message) {
        StringBuffer sb = new StringBuffer();

        sb.append("<CREDITCARDMSGSRQV1>");
        sb.append("\n");

        if (message != null) {
            List<AbstractTransactionRequest> getCCSTMTTRNRQOrCCSTMTENDTRNRQ = message.getCCSTMTTRNRQOrCCSTMTENDTRNRQ();
            Iterator<AbstractTransactionRequest> iterator = getCCSTMTTRNRQOrCCSTMTENDTRNRQ.iterator();
            while (iterator.hasNext()) {
                AbstractTransactionRequest abstractRequest = iterator.next();

                if (abstractRequest instanceof CreditCardStatementTransactionRequest) {
                    sb.append(CreditCardStatementTransactionRequest_Impl
                            .toXML((CreditCardStatementTransactionRequest) abstractRequest));
                }
            }
        }

        sb.append("</CREDITCARDMSGSRQV1>");
        sb.append("\n");

        return sb.toString();
    }

}
