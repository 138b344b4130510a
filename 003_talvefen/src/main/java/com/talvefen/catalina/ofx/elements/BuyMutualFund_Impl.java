/*
 * Builds a BuyMutualFund from a DOM node. The shared buy part comes from processInvestmentBuy on
 * the same node. A single pass over the direct children then fills the buy type and the related
 * transaction id. Child element names match regardless of case, and any other child is skipped.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BuyEnum;
import com.talvefen.catalina.ofx.generated.BuyMutualFund;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuyMutualFund_Impl extends AbstractInvestmentBuyTransaction_Impl {

	public static BuyMutualFund process(Node nodeToProcess)
			throws CatalinaOFXException {
		BuyMutualFund b = new BuyMutualFund();
		
		b.setINVBUY(processInvestmentBuy(nodeToProcess));
		
		NodeList nl=nodeToProcess.getChildNodes();
		
		// This check runs only after processInvestmentBuy has already read the node, so a
		// childless node reaches that call before this exception is thrown.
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
						if (nodeName.equalsIgnoreCase("buytype")) {
							if (StringUtils.isValid(value))
								b.setBUYTYPE(BuyEnum.fromValue(value));			
						} else if (nodeName.equalsIgnoreCase("relfitid")) {
							if (StringUtils.isValid(value))
								b.setRELFITID(value);						
						}
						
						}
				}
			}
		}
		
		return b;
	}
	
}
