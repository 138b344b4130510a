/*
 * Builds a SellOption object from its OFX element. The inherited processInvestmentSell helper
 * reads the common sell block from the same node. A loop over the children then fills the
 * option-specific fields: sell type, shares per contract, related transaction id and type, and how
 * the option is secured.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.OptionSellEnum;
import com.talvefen.catalina.ofx.generated.RelatedEnum;
import com.talvefen.catalina.ofx.generated.SecuredEnum;
import com.talvefen.catalina.ofx.generated.SellOption;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.SellOption
 * 
 */
public class SellOption_Impl extends AbstractInvestmentSellTransaction_Impl {
	/**
	 * 
	 * @param node
	 * @return SellOption element
	 * @throws CatalinaOFXException
	 */
	public static SellOption process(Node node) throws CatalinaOFXException {
		SellOption sellOption = new SellOption();

		sellOption.setINVSELL(processInvestmentSell(node));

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

			// Three fields convert through generated enums (OptionSellEnum, RelatedEnum,
			// SecuredEnum) and two stay strings. In every case, a value that isValid rejects means
			// the setter is not called.
			if (tagName.equalsIgnoreCase("optselltype")) {

				if (StringUtils.isValid(tagValue))
					sellOption.setOPTSELLTYPE(OptionSellEnum
							.fromValue(tagValue));

			} else if (tagName.equalsIgnoreCase("shperctrct")) {

				if (StringUtils.isValid(tagValue))
					sellOption.setSHPERCTRCT(tagValue);

			} else if (tagName.equalsIgnoreCase("RELFITID")) {

				// Upper- and lower-case literals behave alike here because every comparison uses
				// equalsIgnoreCase.
				if (StringUtils.isValid(tagValue))
					sellOption.setRELFITID(tagValue);

			} else if (tagName.equalsIgnoreCase("RELTYPE")) {

				if (StringUtils.isValid(tagValue))
					sellOption.setRELTYPE(RelatedEnum.fromValue(tagValue));

			} else if (tagName.equalsIgnoreCase("SECURED")) {

				if (StringUtils.isValid(tagValue))
					sellOption.setSECURED(SecuredEnum.fromValue(tagValue));

			}

		}

		return sellOption;
	}
}
