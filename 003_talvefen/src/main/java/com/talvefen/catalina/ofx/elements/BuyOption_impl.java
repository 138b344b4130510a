/*
 * Builds a BuyOption from a DOM node, taking the shared buy part from processInvestmentBuy. It
 * then scans the direct children once for the option buy type and the shares-per-contract value.
 * Tag matching ignores case, and other children are ignored.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BuyOption;
import com.talvefen.catalina.ofx.generated.OptionBuyEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuyOption_impl extends AbstractInvestmentBuyTransaction_Impl {
	public static BuyOption process(Node nodeToProcess)
			throws CatalinaOFXException {
		BuyOption b= new  BuyOption();
		
		b.setINVBUY(processInvestmentBuy(nodeToProcess));
		
		NodeList nl=nodeToProcess.getChildNodes();
		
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
						if (nodeName.equalsIgnoreCase("optbuytype")) {
							// If StringUtils.isValid rejects the text, the field stays unset and
							// OptionBuyEnum.fromValue is never called.
							if (StringUtils.isValid(value))
								b.setOPTBUYTYPE(OptionBuyEnum.fromValue(value));							
						} else if (nodeName.equalsIgnoreCase("shperctrct")) {
							// Shares per contract is kept as the text read and is not parsed as a
							// number.
							if (StringUtils.isValid(value))
								b.setSHPERCTRCT(value);							
						}
						
						}
				}
			}
		}
		
		return b;

	}
}
