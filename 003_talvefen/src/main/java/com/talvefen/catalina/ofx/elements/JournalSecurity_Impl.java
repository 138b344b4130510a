/*
 * Builds a JournalSecurity from an OFX DOM node in two steps. First the inherited
 * processInvestmentTransaction fills INVTRAN from the same node the loop below walks. Then one
 * pass over the direct children sets SECID, the two sub-account enums and UNITS. SECID is handed
 * to SecurityId_Impl as a nested node, while the other fields come from each child's text.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.JournalSecurity;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JournalSecurity_Impl extends AbstractInvestmentTransaction_Impl {

	/**
	 * Throws CatalinaOFXException when the node has no child nodes at all. Children whose names
	 * match no branch, including INVTRAN itself, are ignored.
	 */
	public static JournalSecurity process(Node sNode)
	        throws CatalinaOFXException {
		JournalSecurity oElement = new JournalSecurity();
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
				// Text is read for every element child, even SECID, whose value is never used; a
				// repeated tag overwrites the earlier value.
				String sNodeValue = StringUtils.makeString(XMLUtil
				        .getNodeText(oChildren.item(i)));
				if (sNodeName.equalsIgnoreCase("secid")) {
					oElement.setSECID(SecurityId_Impl.process(oChildren
					        .item(i)));
				} else if (sNodeName.equalsIgnoreCase("SUBACCTTO")) {
					if (StringUtils.isValid(sNodeValue)) {
						oElement.setSUBACCTTO(SubAccountEnum
						        .fromValue(sNodeValue));
					}
				} else if (sNodeName.equalsIgnoreCase("SUBACCTFROM")) {
					if (StringUtils.isValid(sNodeValue)) {
						oElement.setSUBACCTFROM(SubAccountEnum
						        .fromValue(sNodeValue));
					}
				} else if (sNodeName.equalsIgnoreCase("UNITS")) {
					// UNITS is kept as the raw string, e.g. <UNITS>100.5</UNITS> stores "100.5"
					// with no numeric parsing. Text rejected by StringUtils.isValid leaves the
					// field unset.
					if (StringUtils.isValid(sNodeValue)) {
						oElement.setUNITS(sNodeValue);
					}
				}
			}
			return oElement;
		}
	}

}
