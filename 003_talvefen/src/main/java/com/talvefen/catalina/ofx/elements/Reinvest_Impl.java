/*
 * Builds a Reinvest object from a DOM element of an OFX investment statement. The inherited
 * processInvestmentTransaction helper reads the shared transaction block first. Then each child
 * element is matched by tag name, ignoring case, and copied into the matching setter. Nested
 * blocks for the security id and the currencies go to SecurityId_Impl and Currency_Impl, and enum
 * fields are converted through the generated fromValue methods.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.IncomeEnum;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.Reinvest;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.Reinvest
 * 
 */
public class Reinvest_Impl extends AbstractInvestmentTransaction_Impl {
	/**
	 * 
	 * @param node
	 * @return Reinvest element
	 * @throws CatalinaOFXException
	 */
	public static Reinvest process(Node node) throws CatalinaOFXException {
		Reinvest reinvest = new Reinvest();

		// The inherited helper gets the same node and runs before the empty-children check below.
		// So a node with no children still reaches it before the exception throws away the
		// half-built object.
		reinvest.setINVTRAN(processInvestmentTransaction(node));

		NodeList nodeList = node.getChildNodes();
		if (nodeList == null || nodeList.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");

		}

		for (int index = 0; index < nodeList.getLength(); index++) {

			if (nodeList.item(index) == null)
				continue;

			String tagName = nodeList.item(index).getNodeName();

			// DOM names text nodes, such as whitespace between tags, #text; they hold no field and
			// are skipped.
			if (tagName.equals("#text"))
				continue;

			// Computed for every element child, even nested blocks like SECID or CURRENCY whose
			// text is never used.
			String tagValue = StringUtils.makeString(XMLUtil.getNodeText(nodeList.item(index)));

			if (tagName.equalsIgnoreCase("secid"))
				reinvest.setSECID(SecurityId_Impl.process(nodeList.item(index)));

			else if (tagName.equalsIgnoreCase("incometype")) {
				// Each scalar field is set only when StringUtils.isValid accepts the text. An
				// empty tag therefore never reaches fromValue or a setter.
				if (StringUtils.isValid(tagValue))
					reinvest.setINCOMETYPE(IncomeEnum.fromValue(tagValue));

			} else if (tagName.equalsIgnoreCase("total")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setTOTAL(tagValue);

			} else if (tagName.equalsIgnoreCase("subacctsec")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setSUBACCTSEC(SubAccountEnum.fromValue(tagValue));

			} else if (tagName.equalsIgnoreCase("units")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setUNITS(tagValue);

			} else if (tagName.equalsIgnoreCase("unitprice")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setUNITPRICE(tagValue);

			} else if (tagName.equalsIgnoreCase("commission")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setCOMMISSION(tagValue);

			} else if (tagName.equalsIgnoreCase("taxes")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setTAXES(tagValue);

			} else if (tagName.equalsIgnoreCase("fees")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setFEES(tagValue);

			} else if (tagName.equalsIgnoreCase("load")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setLOAD(tagValue);

			} else if (tagName.equalsIgnoreCase("taxexempt")) {
				if (StringUtils.isValid(tagValue))
					reinvest.setTAXEXEMPT(BooleanType.fromValue(tagValue));

			} else if (tagName.equalsIgnoreCase("currency"))
				reinvest.setCURRENCY(Currency_Impl.process(nodeList
						.item(index)));

			else if (tagName.equalsIgnoreCase("origcurrency"))
				reinvest.setORIGCURRENCY(Currency_Impl.process(nodeList
						.item(index)));

			else if (tagName.equalsIgnoreCase("inv401KSOURCE")) {
				// equalsIgnoreCase lets this mixed-case literal match the tag in any case. Tags
				// that match no branch are ignored.
				if (StringUtils.isValid(tagValue))
					reinvest.setINV401KSOURCE(Investment401KSourceEnum
							.fromValue(tagValue));

			}

		}

		return reinvest;

	}

}
