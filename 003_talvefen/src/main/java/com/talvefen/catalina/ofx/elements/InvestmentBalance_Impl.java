/*
 * Reads the cash, margin, short and buying-power amounts of an investment balance from a DOM
 * node's children into an InvestmentBalance. Each amount is stored as its text without a validity
 * check.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentBalance;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentBalance_Impl  {


	public static InvestmentBalance process(Node node) throws CatalinaOFXException {
		InvestmentBalance balance = new InvestmentBalance();
		
		NodeList bals = node.getChildNodes();
		// Unlike the other readers here, a childless node yields null instead of throwing, so
		// callers must handle a null result.
		if ((bals == null) || (bals.getLength()==0)) return null;
		for (int i =0; i < bals.getLength(); i++) {
			if (bals.item(i)==null) continue;
			String sNodeName = bals.item(i).getNodeName();
			if (sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(bals.item(i)));
			// Names match regardless of case, and a repeated child overwrites the earlier amount.
			if (sNodeName.equalsIgnoreCase("availcash")) {
				balance.setAVAILCASH(sNodeValue);
			}
			else if (sNodeName.equalsIgnoreCase("marginbalance")) {
				balance.setMARGINBALANCE(sNodeValue);						
			}
			else if (sNodeName.equalsIgnoreCase("shortbalance")) {
				balance.setSHORTBALANCE(sNodeValue);
			}
			else if (sNodeName.equalsIgnoreCase("buypower")) {
				balance.setBUYPOWER(sNodeValue);
			}
			else if (sNodeName.equalsIgnoreCase("ballist")) {
				// BALLIST is not parsed
			}
            
		}

	return balance;
	}




}
