package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentSell;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shared part of the sell transaction parsers: the INVSELL block.
 */
public abstract class AbstractInvestmentSellTransaction_Impl {

	/**
	 * Finds the INVSELL child of the given aggregate and parses it. Returns null when the aggregate has
	 * no INVSELL child.
	 */
	protected static InvestmentSell processInvestmentSell(Node node) throws CatalinaOFXException {
		NodeList childNodes = node.getChildNodes();
		// A node with no children throws. A node whose children lack INVSELL returns null instead.
		if (childNodes == null || childNodes.getLength() == 0)
			throw new CatalinaOFXException("Invalid OFX data");

		for (int i = 0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i) == null) continue;
			// The match ignores case. Only the first INVSELL is parsed and any later one is
			// ignored.
			if (childNodes.item(i).getNodeName().equalsIgnoreCase("INVSELL"))
				return InvestmentSell_Impl.process(childNodes.item(i));
		}
		return null;
	}
}
