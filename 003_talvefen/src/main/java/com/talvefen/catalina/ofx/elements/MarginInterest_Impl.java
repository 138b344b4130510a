/*
 * Builds a MarginInterest transaction. The inherited processInvestmentTransaction first fills
 * INVTRAN from the same node. The children then supply TOTAL, the SUBACCTFUND enum, and the
 * CURRENCY and ORIGCURRENCY aggregates, which are both parsed by Currency_Impl.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.MarginInterest;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MarginInterest_Impl extends AbstractInvestmentTransaction_Impl {

	/**
	 * Throws CatalinaOFXException when the node has no child nodes, but INVTRAN is built before
	 * that check runs.
	 */
	public static MarginInterest process(Node sNode)
	        throws CatalinaOFXException {
		MarginInterest oElement = new MarginInterest();
		/* INVTRAN */
		oElement.setINVTRAN(processInvestmentTransaction(sNode));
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
				// TOTAL is stored as raw text and only when StringUtils.isValid accepts it; a
				// repeated tag overwrites the earlier one.
				if (sNodeName.equalsIgnoreCase("total")) {
					if (StringUtils.isValid(sNodeValue)) {
						oElement.setTOTAL(sNodeValue);
					}
				} else if (sNodeName.equalsIgnoreCase("subacctfund")) {
					if (StringUtils.isValid(sNodeValue)) {
						oElement.setSUBACCTFUND(SubAccountEnum
						        .fromValue(sNodeValue));
					}
				} else if (sNodeName.equalsIgnoreCase("currency")) {
					// CURRENCY and ORIGCURRENCY both go to Currency_Impl.process as nodes, with no
					// isValid check on their text.
					oElement.setCURRENCY(Currency_Impl.process(oChildren
					        .item(i)));
				} else if (sNodeName.equalsIgnoreCase("origcurrency")) {
					oElement.setORIGCURRENCY(Currency_Impl.process(oChildren
					        .item(i)));
				}
			}
			return oElement;
		}
	}

}
