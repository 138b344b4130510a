/*
 * Reads a Currency from a DOM node, taking the exchange rate and the currency symbol from its
 * direct children by case-insensitive tag name.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.Currency;
import com.talvefen.catalina.ofx.generated.CurrencyEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Currency_Impl {
	static Currency process(Node toprocess) throws CatalinaOFXException {
		Currency c = new Currency();
		NodeList nl = toprocess.getChildNodes();

		// A node with no children is rejected before any field is read.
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
						if (nodeName.equalsIgnoreCase("currate")) {
							// The rate stays as text. Neither field has a StringUtils.isValid
							// guard, so the cursym text goes straight to CurrencyEnum.fromValue.
							c.setCURRATE(value);
						} 
						if (nodeName.equalsIgnoreCase("cursym")) {
							c.setCURSYM(CurrencyEnum.fromValue(value));
						} 
					}
				}
			}
		}
		return c;
	}
}
