/*
 * Builds an InvestmentPosition from an INVPOSITION DOM element by walking its direct children once
 * and copying each recognised one into the matching field. The nested aggregates SECID and
 * CURRENCY are handed to their own process methods. Enumerated fields go through the generated
 * enums' fromValue. Numeric and date fields are kept as raw strings.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.PositionTypeEnum;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentPosition_Impl {

	/**
	 * Processes an INVPOSITION from an org.w3c.dom Node
	 * 
	 * @return The new InvestmentPosition
	 * @throws CatalinaOFXException
	 */
	static public InvestmentPosition process(Node node) throws CatalinaOFXException {

		InvestmentPosition o = new InvestmentPosition();

		NodeList list = node.getChildNodes();
		// An element with no children at all is rejected rather than returned as an empty
		// position. An element holding only text passes this check, and then every child is
		// skipped as #text, leaving all fields unset.
		if ((list == null) || (list.getLength() == 0)) {
			throw new CatalinaOFXException("Invalid OFX data");
		}

		// Go through the list and process all its data members
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);

			if (n == null) {
				continue;
			}

			String name = n.getNodeName();
			if (name.equals("#text")) {
				continue;
			}
			// Text is read for every child, including aggregates like SECID where it goes unused.
			// Each scalar branch stores it only when StringUtils.isValid accepts it, so a rejected
			// value leaves the field unset and a repeated valid child overwrites the earlier one.
			String text = StringUtils.makeString(XMLUtil.getNodeText(n));

			if (name.equalsIgnoreCase("SECID")) {
				o.setSECID(SecurityId_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("HELDINACCT")) {
				if (StringUtils.isValid(text)) {
					o.setHELDINACCT(SubAccountEnum.fromValue(text));
				}
			}
			else if (name.equalsIgnoreCase("POSTYPE")) {
				if (StringUtils.isValid(text)) {
					o.setPOSTYPE(PositionTypeEnum.fromValue(text));
				}
			}
			else if (name.equalsIgnoreCase("UNITS")) {
				if (StringUtils.isValid(text)) {
					o.setUNITS(text);
				}
			}
			else if (name.equalsIgnoreCase("UNITPRICE")) {
				if (StringUtils.isValid(text)) {
					o.setUNITPRICE(text);
				}
			}
			else if (name.equalsIgnoreCase("MKTVAL")) {
				if (StringUtils.isValid(text)) {
					o.setMKTVAL(text);
				}
			}
			else if (name.equalsIgnoreCase("DTPRICEASOF")) {
				if (StringUtils.isValid(text)) {
					o.setDTPRICEASOF(text);
				}
			}
			else if (name.equalsIgnoreCase("CURRENCY")) {
				o.setCURRENCY(Currency_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("MEMO")) {
				if (StringUtils.isValid(text)) {
					o.setMEMO(text);
				}
			}
			else if (name.equalsIgnoreCase("INV401KSOURCE")) {
				if (StringUtils.isValid(text)) {
					o.setINV401KSOURCE(Investment401KSourceEnum.fromValue(text));
				}
			}
		}

		return o;
	}

}
