/*
 * Parses a loan account identification node into a LoanAccount, storing LOANACCTID as text and
 * LOANACCTTYPE as a LoanAccountEnum. LoanAccountInfo_Impl calls it for its LOANACCTFROM child.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.LoanAccount;
import com.talvefen.catalina.ofx.generated.LoanAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoanAccount_Impl {

	public static LoanAccount process(Node sNode) throws CatalinaOFXException {
		LoanAccount oElement = new LoanAccount();
		/* Children */
		NodeList oChildren = sNode.getChildNodes();
		// A node without any child nodes throws CatalinaOFXException. A node whose children are
		// only text yields a LoanAccount with both fields unset.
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
				if (sNodeName.equalsIgnoreCase("loanacctid")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANACCTID(sNodeValue);
				}
				// The type code goes through LoanAccountEnum.fromValue only when
				// StringUtils.isValid accepts it; otherwise the field stays unset.
				if (sNodeName.equalsIgnoreCase("loanaccttype")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANACCTTYPE(LoanAccountEnum
					        .fromValue(sNodeValue));
				}
			}
			return oElement;
		}
	}

}
