/*
 * Parses a bank statement response node into a StatementResponse. Child elements are matched
 * case-insensitively: the account, transaction list, balances and balance list go to their own
 * parsers, CURDEF becomes a CurrencyEnum, and MKTGINFO is kept as text; unknown elements are
 * skipped and a node without children is rejected.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.CurrencyEnum;
import com.talvefen.catalina.ofx.generated.StatementResponse;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatementResponse_Impl {

	/*
	 * CURDEF BANKACCTFROM BANKTRANLIST LEDGERBAL AVAILBAL BALLIST MKTGINFO
	 */
	static StatementResponse process(Node n) throws CatalinaOFXException {
		String sNodeName = null;
		String sNodeValue = null;
		StatementResponse sr = new StatementResponse();

		NodeList nodes = n.getChildNodes();
		if ((nodes != null) && (nodes.getLength() != 0)) {
			for (int index = 0; index < nodes.getLength(); index++) {
				if (nodes.item(index) != null) {
					sNodeName = nodes.item(index).getNodeName();
					if (sNodeName.equals("#text")) {
						// skip
						continue;
					}
					sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));
					if (sNodeName.equalsIgnoreCase("curdef")) {
						if (StringUtils.isValid(sNodeValue)) {
							// Any exception from the conversion is swallowed, so a code outside
							// CurrencyEnum leaves CURDEF unset while the rest of the statement
							// still parses into a response with no default currency set.
							try {
								sr.setCURDEF(CurrencyEnum.fromValue(sNodeValue));
							} catch (Exception e) {
								// unknown currency codes are ignored
							}
						}
					}

					if (sNodeName.equalsIgnoreCase("bankacctfrom")) {
						sr.setBANKACCTFROM(BankAccount_Impl.process(nodes.item(index)));
					}
					if (sNodeName.equalsIgnoreCase("banktranlist")) {
						sr.setBANKTRANLIST(BankTransactionList_Impl.process(nodes.item(index)));
					}

					if (sNodeName.equalsIgnoreCase("ledgerbal")) {
						sr.setLEDGERBAL(LedgerBalance_Impl.process(nodes.item(index)));
					}
					if (sNodeName.equalsIgnoreCase("availbal")) {
						sr.setAVAILBAL(AvailableBalance_Impl.process(nodes.item(index)));
					}

					if (sNodeName.equalsIgnoreCase("ballist")) {
						sr.setBALLIST(BalanceList_Impl.process(nodes.item(index)));
					}

					// MKTGINFO is stored as the element's full text.
					if (sNodeName.equalsIgnoreCase("mktginfo")) {
						sr.setMKTGINFO(sNodeValue);
					}
				}
			}
		} else {
			throw new CatalinaOFXException("Invalid OFX data");
		}

		return sr;
	}

}
