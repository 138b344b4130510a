/*
 * Collects credit card statement transaction responses from a message-set node into one list. It
 * creates a new CreditCardStatementTransactionResponse_Impl for each CCSTMTTRNRS child and passes
 * it the caller's exceptionList.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.CreditcardResponseMessageSetV1;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CreditcardResponseMessageSetV1_Impl{
	static CreditcardResponseMessageSetV1 process(Node nodeToProcess, Vector<CatalinaOFXException> exceptionList) throws CatalinaOFXException {
		CreditcardResponseMessageSetV1 cct=new CreditcardResponseMessageSetV1();
		
		
		NodeList nl = nodeToProcess.getChildNodes();

		if (nl == null || nl.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) != null) {
					String nodeName = nl.item(i).getNodeName();
					if (!(nodeName.equals("#text"))) {

						if (nodeName.equalsIgnoreCase("CCSTMTTRNRS")) {
							// Entries are appended in document order.
							cct.getCCSTMTTRNRSOrCCSTMTENDTRNRS().add(new CreditCardStatementTransactionResponse_Impl().process(nl.item(i), exceptionList));
						}
						if (nodeName.equalsIgnoreCase("CCSTMTENDTRNRS")) {
							// Throwing here abandons the whole set, including any CCSTMTTRNRS
							// entries already added, since cct is never returned.
							throw new CatalinaOFXException(nodeName+": Not Supported");
						}
						
					}
				}
			}
		}

		
		
		
		return cct;
		
		
	}
}
