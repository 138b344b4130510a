package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shared part of the position parsers: the INVPOS block.
 */
public abstract class AbstractPositionBase_Impl {

	/**
	 * Finds the INVPOS child of the given aggregate and parses it. Returns null when the aggregate has
	 * no INVPOS child.
	 */
	protected static InvestmentPosition processInvestmentPosition(Node node) throws CatalinaOFXException {
		NodeList childNodes = node.getChildNodes();
		// A node with no children throws. A node whose children lack INVPOS returns null instead.
		if (childNodes == null || childNodes.getLength() == 0)
			throw new CatalinaOFXException("Invalid OFX data");

		for (int i = 0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i) == null) continue;
			// The match ignores case. Only the first INVPOS is parsed and any later one is
			// ignored.
			if (childNodes.item(i).getNodeName().equalsIgnoreCase("INVPOS"))
				return InvestmentPosition_Impl.process(childNodes.item(i));
		}
		return null;
	}
}
