/*
 * Builds a ReturnOfCapital object from its OFX DOM element. The inherited
 * processInvestmentTransaction helper fills the shared transaction block from the same node. A
 * single pass over the children then matches tag names in any case and fills the security id,
 * total, sub-account, currency and 401(k) source fields. Nested blocks are handed to
 * SecurityId_Impl and Currency_Impl.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.ReturnOfCapital;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.ReturnOfCapital
 * 
 */
public class ReturnOfCapital_Impl extends AbstractInvestmentTransaction_Impl {
	/**
	 * 
	 * @param node
	 * @return ReturnOfCapital element
	 * @throws CatalinaOFXException
	 */
	public static ReturnOfCapital process(Node node)
			throws CatalinaOFXException {
		ReturnOfCapital returnOfCapital = new ReturnOfCapital();

		returnOfCapital.setINVTRAN(processInvestmentTransaction(node));

		NodeList nodeList = node.getChildNodes();
		// This check runs after INVTRAN is already filled, so on failure that work is thrown away
		// with the object.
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

			if (tagName.equalsIgnoreCase("secid"))
				returnOfCapital.setSECID(SecurityId_Impl.process(nodeList
						.item(index)));

			else if (tagName.equalsIgnoreCase("total")) {
				if (StringUtils.isValid(tagValue))
					returnOfCapital.setTOTAL(tagValue);

			} else if (tagName.equalsIgnoreCase("subacctsec")) {
				// SUBACCTSEC and SUBACCTFUND both convert through SubAccountEnum. A value that
				// isValid rejects skips the setter instead of reaching fromValue.
				if (StringUtils.isValid(tagValue))
					returnOfCapital.setSUBACCTSEC(SubAccountEnum
							.fromValue(tagValue));

			} else if (tagName.equalsIgnoreCase("subacctfund")) {
				if (StringUtils.isValid(tagValue))
					returnOfCapital.setSUBACCTFUND(SubAccountEnum
							.fromValue(tagValue));

			} else if (tagName.equalsIgnoreCase("currency"))
				returnOfCapital.setCURRENCY(Currency_Impl.process(nodeList
						.item(index)));

			else if (tagName.equalsIgnoreCase("origcurrency"))
				returnOfCapital.setORIGCURRENCY(Currency_Impl.process(nodeList
						.item(index)));

			else if (tagName.equalsIgnoreCase("inv401KSOURCE")) {

				// Any child that matches no branch falls through and is ignored, including
				// children that only the transaction helper reads.
				if (StringUtils.isValid(tagValue))
					returnOfCapital.setINV401KSOURCE(Investment401KSourceEnum
							.fromValue(tagValue));

			}

		}

		return returnOfCapital;

	}

}
