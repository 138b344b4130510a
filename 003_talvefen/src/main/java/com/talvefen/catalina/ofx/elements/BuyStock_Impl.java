/*
 * Builds a BuyStock from a DOM node: processInvestmentBuy supplies the shared buy part, then one
 * pass over the direct children picks out the buy type.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BuyEnum;
import com.talvefen.catalina.ofx.generated.BuyStock;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuyStock_Impl extends AbstractInvestmentBuyTransaction_Impl {

	public static BuyStock process(Node nodeToProcess)
			throws CatalinaOFXException {
		BuyStock b = new BuyStock();
		
		b.setINVBUY(processInvestmentBuy(nodeToProcess));
		
		NodeList nl=nodeToProcess.getChildNodes();
		
		if (nl == null || nl.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) != null) {

					String nodeName = nl.item(i).getNodeName();
					// DOM text nodes are named #text, so the whitespace between tags is skipped
					// here; any other element whose name is not buytype falls through with no
					// effect.
					if (!(nodeName.equals("#text"))) {
						// get the node's value

						String value = StringUtils.makeString(XMLUtil
								.getNodeText(nl.item(i)));
						if (nodeName.equalsIgnoreCase("buytype")) {
							if (StringUtils.isValid(value))
								b.setBUYTYPE(BuyEnum.fromValue(value));						
						}
						
						}
				}
			}
		}
		
		return b;
	}
}
