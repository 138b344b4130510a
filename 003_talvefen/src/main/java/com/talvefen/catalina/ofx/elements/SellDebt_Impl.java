/*
 * Builds a SellDebt object. The inherited processInvestmentSell helper reads the shared sell block
 * from the same node, and this class then picks out only the two debt-specific children,
 * SELLREASON and ACCRDINT.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SellDebt;
import com.talvefen.catalina.ofx.generated.SellReasonEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.SellDebt
 * 
 */
public class SellDebt_Impl extends AbstractInvestmentSellTransaction_Impl {
	/**
	 * 
	 * @param node
	 * @return SellDebt element
	 * @throws CatalinaOFXException
	 */
	public static SellDebt process(Node node) throws CatalinaOFXException {
		SellDebt sellDebt = new SellDebt();

		// Runs before the empty-children check, so the helper sees the node even when the
		// exception below then fires.
		sellDebt.setINVSELL(processInvestmentSell(node));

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

			if (tagName.equalsIgnoreCase("sellreason")) {

				// The reason goes through SellReasonEnum.fromValue, while accrued interest is kept
				// as the raw string. Each is set only when isValid accepts the text.
				if (StringUtils.isValid(tagValue))
					sellDebt.setSELLREASON(SellReasonEnum.fromValue(tagValue));

			} else if (tagName.equalsIgnoreCase("accrdint")) {

				if (StringUtils.isValid(tagValue))
					sellDebt.setACCRDINT(tagValue);
			}

		}

		return sellDebt;

	}

}
