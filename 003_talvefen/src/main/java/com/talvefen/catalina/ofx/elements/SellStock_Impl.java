/*
 * Builds a SellStock object. The inherited processInvestmentSell helper fills the shared sell
 * block, and the children are then scanned for SELLTYPE, the one stock-specific field.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SellStock;
import com.talvefen.catalina.ofx.generated.SellTypeEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.SellStock
 * 
 */
public class SellStock_Impl extends AbstractInvestmentSellTransaction_Impl {
	/**
	 * 
	 * @param node
	 * @return SellStock element
	 * @throws CatalinaOFXException
	 */
	public static SellStock process(Node node) throws CatalinaOFXException {
		SellStock sellStock = new SellStock();

		sellStock.setINVSELL(processInvestmentSell(node));

		NodeList nodeList = node.getChildNodes();
		// A node without children fails here even though the sell block was already built from it.
		if (nodeList == null || nodeList.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");

		}

		for (int index = 0; index < nodeList.getLength(); index++) {

			if (nodeList.item(index) == null)
				continue;

			String tagName = nodeList.item(index).getNodeName();

			if (tagName.equals("#text"))
				continue;

			String tagValue = StringUtils.makeString(XMLUtil.getNodeText(nodeList.item(index)));

			if (tagName.equalsIgnoreCase("selltype")) {

				// Converted through SellTypeEnum only when isValid accepts the text. Every other
				// tag is ignored.
				if (StringUtils.isValid(tagValue))
					sellStock.setSELLTYPE(SellTypeEnum.fromValue(tagValue));
			}

		}

		return sellStock;

	}

}
