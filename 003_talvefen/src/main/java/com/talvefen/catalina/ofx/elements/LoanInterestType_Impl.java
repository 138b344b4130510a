package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.LoanInterestType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The accumulated interest amounts are balances as of the DTASOF date.
 * 
 * We can have various combinations (maybe none at all) of YTD, LTD and PRJ but
 * in any case every interest element is optional
 * 
 */
public class LoanInterestType_Impl {

	/**
	 * Each interest figure and the as-of date is optional. A child that is missing or empty leaves
	 * its field null, and unknown tags are ignored.
	 */
	public static LoanInterestType process(Node sNode) throws CatalinaOFXException {
		LoanInterestType oElement = new LoanInterestType();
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
				// Names are compared case-insensitively; when a tag repeats, the last valid
				// occurrence wins.
				if (sNodeName.equalsIgnoreCase("loanintytd")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANINTYTD(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("loanintltd")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANINTLTD(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("loanintprj")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANINTPRJ(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("dtasof")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setDTASOF(sNodeValue);
				}
			}
			return oElement;
		}
	}

}
