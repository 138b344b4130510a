/*
 * Reads a credit card account from a DOM node, copying the account id and account key text from
 * its direct children. The method is package-private, so only callers in this package reach it,
 * such as the account info and statement parsers.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.CreditCardAccount;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CreditCardAccount_Impl {
	static CreditCardAccount process(Node nodeToProcess)
			throws CatalinaOFXException {
		CreditCardAccount c = new CreditCardAccount();
		NodeList nl = nodeToProcess.getChildNodes();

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
						if (nodeName.equalsIgnoreCase("acctid")) {
							// Unlike most parsers here, there is no StringUtils.isValid check, so
							// whatever makeString returns is stored.
							c.setACCTID(value);
						} 
						if (nodeName.equalsIgnoreCase("acctkey")) {
							c.setACCTKEY(value);
						} 
					
					}
				}
			}
		}
		return c;

	}
}
