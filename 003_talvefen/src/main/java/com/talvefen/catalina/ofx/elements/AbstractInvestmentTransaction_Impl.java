package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentTransaction;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shared part of the investment transaction parsers: the INVTRAN block every transaction carries.
 */
public abstract class AbstractInvestmentTransaction_Impl {

	/**
	 * Finds the INVTRAN child of the given aggregate and parses it. Returns null when the aggregate has
	 * no INVTRAN child.
	 */
	protected static InvestmentTransaction processInvestmentTransaction(Node node) throws CatalinaOFXException {
		NodeList childNodes = node.getChildNodes();
		// A node with no children at all throws. Children without an INVTRAN only give a null
		// result.
		if (childNodes == null || childNodes.getLength() == 0)
			throw new CatalinaOFXException("Invalid OFX data");

		for (int i = 0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i) == null) continue;
			// The match ignores case. Only the first INVTRAN is parsed and any later one is
			// ignored.
			if (childNodes.item(i).getNodeName().equalsIgnoreCase("INVTRAN"))
				return InvestmentTransaction_Impl.process(childNodes.item(i));
		}
		return null;
	}
}
