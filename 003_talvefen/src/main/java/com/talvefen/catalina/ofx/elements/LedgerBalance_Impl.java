/*
 * Reads the BALAMT and DTASOF children of a ledger balance node into a LedgerBalance, matching tag
 * names case-insensitively; a node with no child nodes raises CatalinaOFXException.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.LedgerBalance;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LedgerBalance_Impl {

	/**
	 * This method is package-private, so only classes in this package can call it.
	 */
	static LedgerBalance process(Node sNode) throws CatalinaOFXException {
		LedgerBalance oElement = new LedgerBalance();
		/* Children */
		NodeList oChildren = sNode.getChildNodes();
		if (oChildren == null || oChildren.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < oChildren.getLength(); i++) {
				if (oChildren.item(i) == null) {
					continue;
				}
				String sNodeName = oChildren.item(i).getNodeName();
				if (sNodeName.equals("#text")) {
					continue;
				}
				String sNodeValue = StringUtils.makeString(XMLUtil
				        .getNodeText(oChildren.item(i)));
				// These two fields are set without a StringUtils.isValid check, so whatever text
				// makeString returns is stored, and a repeated tag overwrites the earlier value.
				if (sNodeName.equalsIgnoreCase("balamt")) {
					oElement.setBALAMT(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("dtasof")) {
					oElement.setDTASOF(sNodeValue);
				}
			}
			return oElement;
		}
	}

}
