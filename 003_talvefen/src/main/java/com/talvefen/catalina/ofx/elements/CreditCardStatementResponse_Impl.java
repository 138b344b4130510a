/*
 * Builds a credit card statement response from a DOM node in one pass over its children. The
 * aggregate children (account, transaction list, ledger and available balances, balance list) are
 * each passed whole to their own parser. The default currency and the marketing text are read from
 * the child's own text. Tag names match in any case.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.CreditCardStatementResponse;
import com.talvefen.catalina.ofx.generated.CurrencyEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CreditCardStatementResponse_Impl {
	static CreditCardStatementResponse process(Node nodeToProcess)
			throws CatalinaOFXException {
		CreditCardStatementResponse c = new CreditCardStatementResponse();
		NodeList nl = nodeToProcess.getChildNodes();

		if (nl == null || nl.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) != null) {
					String nodeName = nl.item(i).getNodeName();
					if (!(nodeName.equals("#text"))) {
						// get the node's value
						String value = StringUtils.makeString(XMLUtil
								.getNodeText(nl.item(i)));
						if (nodeName.equalsIgnoreCase("curdef")) {
							// There is no StringUtils.isValid guard here, so the text goes to
							// CurrencyEnum.fromValue whatever it holds.
							c.setCURDEF(CurrencyEnum.fromValue(value));
						} 
						// A repeated tag runs its parser and calls its setter again, in document
						// order.
						if (nodeName.equalsIgnoreCase("ccacctfrom")) {
							c
							.setCCACCTFROM(CreditCardAccount_Impl.process(nl
									.item(i)));
						} 
						if (nodeName.equalsIgnoreCase("banktranlist")) {
							c
							.setBANKTRANLIST(BankTransactionList_Impl.process(nl
									.item(i)));
						} 
						if (nodeName.equalsIgnoreCase("ledgerbal")) {
							c
							.setLEDGERBAL(LedgerBalance_Impl.process(nl.item(i)));
						} 
						if (nodeName.equalsIgnoreCase("availbal")) {
							c
							.setAVAILBAL(AvailableBalance_Impl.process(nl.item(i)));
						} 
						if (nodeName.equalsIgnoreCase("ballist")) {
							c.setBALLIST(BalanceList_Impl.process(nl.item(i)));
						} 
						if (nodeName.equalsIgnoreCase("mktginfo")) {
							// Marketing info is stored as makeString returns it, with no check.
							c.setMKTGINFO(value);	
						} 
						
					
					}
				}
			}
			
			
		}
		return c;

	}

}
