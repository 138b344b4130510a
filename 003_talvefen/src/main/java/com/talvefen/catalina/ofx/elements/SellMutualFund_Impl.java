/*
 * Builds a SellMutualFund object from its OFX element. The inherited processInvestmentSell helper
 * fills the common sell block, and one pass over the children then adds the sell type, related
 * transaction id and average cost basis.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SellMutualFund;
import com.talvefen.catalina.ofx.generated.SellTypeEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.SellMutualFund
 * 
 */
public class SellMutualFund_Impl extends AbstractInvestmentSellTransaction_Impl {
	/**
	 * 
	 * @param node
	 * @return SellMutualFund element
	 * @throws CatalinaOFXException
	 */
	public static SellMutualFund process(Node node)
			throws CatalinaOFXException {
		SellMutualFund sellMutualFund = new SellMutualFund();

		sellMutualFund.setINVSELL(processInvestmentSell(node));

		NodeList nodeList = node.getChildNodes();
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

			// Tag names match in any case. Children that only the sell helper uses fall through
			// all branches without effect.
			if (tagName.equalsIgnoreCase("selltype")) {

				if (StringUtils.isValid(tagValue))
					sellMutualFund.setSELLTYPE(SellTypeEnum.fromValue(tagValue));
			} else if (tagName.equalsIgnoreCase("relfitid")) {

				// RELFITID and AVGCOSTBASIS are stored as raw text, while SELLTYPE is converted
				// through SellTypeEnum. Each is set only when isValid accepts the value.
				if (StringUtils.isValid(tagValue))
					sellMutualFund.setRELFITID(tagValue);
			} else if (tagName.equalsIgnoreCase("avgcostbasis")) {

				if (StringUtils.isValid(tagValue))
					sellMutualFund.setAVGCOSTBASIS(tagValue);
			}

		}

		return sellMutualFund;

	}

}
