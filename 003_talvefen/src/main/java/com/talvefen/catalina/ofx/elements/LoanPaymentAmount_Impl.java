/*
 * Fills a LoanPaymentAmount from the children of a loan payment node. PMTAMT and DTPMTDUE are kept
 * as strings, LOANPMTTYPE becomes a LoanPaymentEnum, and ESCRWAMT is a nested aggregate built by
 * EscrowAmount_Impl. LoanAccountInfo_Impl calls it for LOANPMT.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.LoanPaymentAmount;
import com.talvefen.catalina.ofx.generated.LoanPaymentEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loan Payment Amount Aggregate.
 * 
 */
public class LoanPaymentAmount_Impl {

	public static LoanPaymentAmount process(Node sNode) throws CatalinaOFXException {
		LoanPaymentAmount oElement = new LoanPaymentAmount();
		/* Children */
		NodeList oChildren = sNode.getChildNodes();
		// Zero child nodes raise CatalinaOFXException, which propagates through
		// LoanAccountInfo_Impl and abandons the enclosing account info.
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
				// Scalar and enum fields are set only when StringUtils.isValid accepts the text,
				// and a repeated tag replaces the earlier value.
				if (sNodeName.equalsIgnoreCase("pmtamt")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setPMTAMT(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("dtpmtdue")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setDTPMTDUE(sNodeValue);
				}
				// ESCRWAMT is handed over as a node whatever its text, so it has no isValid guard.
				if (sNodeName.equalsIgnoreCase("escrwamt")) {
					oElement.setESCRWAMT(EscrowAmount_Impl.process(oChildren
					        .item(i)));
				}
				if (sNodeName.equalsIgnoreCase("loanpmttype")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANPMTTYPE(LoanPaymentEnum
					        .fromValue(sNodeValue));
				}
			}
			return oElement;
		}
	}

}
