/*
 * Assembles an InvestmentStatementResponse from an INVSTMTRS element, the top of the investment
 * statement tree. It sets the as-of date and default currency from text. It then passes the
 * account, transaction list, position list and balance elements to their own parsers, each of
 * which walks its own children in turn.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.CurrencyEnum;
import com.talvefen.catalina.ofx.generated.InvestmentStatementResponse;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentStatementResponse_Impl {

	/**
	 * Processes a INVSTMTRS from an org.w3c.dom Node
	 * @return The new INVSTMTRS
	 * @throws CatalinaOFXException
	 */
	static public InvestmentStatementResponse process(Node node) throws CatalinaOFXException {
		
		InvestmentStatementResponse o = new InvestmentStatementResponse();

		NodeList list = node.getChildNodes();
		if ( (list == null) || (list.getLength() == 0) ) {
			throw new CatalinaOFXException("Invalid OFX data");
		}

		// Go through the list and process all its data members
		for (int i=0; i<list.getLength(); i++) {
			Node n = list.item(i);
			
			if (n == null) {
				continue;
			}
			
			String name = n.getNodeName();
			if (name.equals("#text")) {
				continue;
			}
			String text = StringUtils.makeString(XMLUtil.getNodeText(n));
			
			if (name.equalsIgnoreCase("DTASOF")) {
				if (StringUtils.isValid(text)) {
					o.setDTASOF(text);
				}
			}
			else if (name.equalsIgnoreCase("CURDEF")) {
				if (StringUtils.isValid(text)) {
					o.setCURDEF(CurrencyEnum.fromValue(text));
				}
			}
			else if (name.equalsIgnoreCase("INVACCTFROM")) {
				o.setINVACCTFROM(InvestmentAccount_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("INVTRANLIST")) {
				o.setINVTRANLIST(InvestmentTransactionList_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("INVPOSLIST")) {
				// InvestmentPositionList_Impl returns null for an INVPOSLIST with no children, so
				// this field can be set to null rather than to an empty list.
				o.setINVPOSLIST(InvestmentPositionList_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("INVBAL")) {
				o.setINVBAL(InvestmentBalance_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("INVOOLIST")) {
				// ignored
			}
			else if (name.equalsIgnoreCase("MKTGINFO")) {
				// ignored
			}
			else if (name.equalsIgnoreCase("INV401K")) {
				// ignored
			}
			else if (name.equalsIgnoreCase("INV401KBAL")) {
				// ignored
			}
		}
		
		return o;
	}

}
