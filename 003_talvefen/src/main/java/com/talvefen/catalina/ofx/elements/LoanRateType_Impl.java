/*
 * Parses a loan interest rate node into a LoanRateType. LOANINTRATE and DTASOF are stored as raw
 * text and RATETYPE is converted with LoanRateEnum.fromValue. LoanAccountInfo_Impl uses it for
 * LOANIRATE.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.LoanRateEnum;
import com.talvefen.catalina.ofx.generated.LoanRateType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoanRateType_Impl {

	public static LoanRateType process(Node sNode) throws CatalinaOFXException {
		LoanRateType oElement = new LoanRateType();
		/* Children */
		NodeList oChildren = sNode.getChildNodes();
		if (oChildren == null || oChildren.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			// Each direct child is matched case-insensitively. Text nodes are skipped by their
			// #text name, and children with other names fall through every check.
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
				// The rate is kept as text, e.g. <LOANINTRATE>4.25</LOANINTRATE> stores "4.25".
				// Text rejected by StringUtils.isValid leaves the field unset.
				if (sNodeName.equalsIgnoreCase("loanintrate")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANINTRATE(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("ratetype")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setRATETYPE(LoanRateEnum.fromValue(sNodeValue));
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
