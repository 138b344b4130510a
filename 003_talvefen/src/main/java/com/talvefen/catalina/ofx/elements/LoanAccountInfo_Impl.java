/*
 * Turns a loan account information node into a LoanAccountInfo by scanning its direct children
 * once. Plain values and enum codes come from each child's text. LOANACCTFROM, PRINBAL, LOANINT,
 * LOANIRATE and LOANPMT are instead passed as nodes to their own process methods, which walk their
 * children the same way. A CatalinaOFXException from any of those nested calls stops the whole
 * parse, and tags the code does not name are ignored.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.LoanAccountInfo;
import com.talvefen.catalina.ofx.generated.LoanFrequencyEnum;
import com.talvefen.catalina.ofx.generated.LoanTypeEnum;
import com.talvefen.catalina.ofx.generated.ServiceStatusEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loan Account Information Aggregate.
 * 
 */
public class LoanAccountInfo_Impl {

	/**
	 * The checks are separate ifs rather than else-ifs, but every tested name differs, so at most
	 * one branch fires per child. A repeated tag overwrites the earlier value.
	 */
	public static LoanAccountInfo process(Node sNode) throws CatalinaOFXException {
		LoanAccountInfo oElement = new LoanAccountInfo();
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
				// LoanAccount_Impl.process throws when its node has no child nodes at all, so an
				// empty <LOANACCTFROM/> aborts this method too.
				if (sNodeName.equalsIgnoreCase("loanacctfrom")) {
					oElement.setLOANACCTFROM(LoanAccount_Impl.process(oChildren
					        .item(i)));
				}
				// Enum and scalar fields are guarded by StringUtils.isValid, so text it rejects
				// leaves the field null instead of reaching fromValue.
				if (sNodeName.equalsIgnoreCase("loantype")
				        && StringUtils.isValid(sNodeValue)) {
					oElement
					        .setLOANTYPE(LoanTypeEnum.fromValue(sNodeValue));
				}
				if (sNodeName.equalsIgnoreCase("loaninitnumpmts")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANINITNUMPMTS(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("loaninitbal")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANINITBAL(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("loanfreq")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANFREQ(LoanFrequencyEnum
					        .fromValue(sNodeValue));
				}
				if (sNodeName.equalsIgnoreCase("dtloanstart")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setDTLOANSTART(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("dtloanmaturity")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setDTLOANMATURITY(sNodeValue);
				}
				// PRINBAL, LOANINT, LOANIRATE and LOANPMT are delegated as whole nodes, and the
				// text value computed above for them is not used.
				if (sNodeName.equalsIgnoreCase("prinbal")) {
					oElement.setPRINBAL(PrincipalBalanceType_Impl
					        .process(oChildren.item(i)));
				}
				// BALLOONAMT has no isValid guard, so its text is stored even where the
				// neighbouring scalar fields would be skipped.
				if (sNodeName.equalsIgnoreCase("balloonamt")) {
					oElement.setBALLOONAMT(sNodeValue);
				}
				if (sNodeName.equalsIgnoreCase("loanint")) {
					oElement.setLOANINT(LoanInterestType_Impl
					        .process(oChildren.item(i)));
				}
				if (sNodeName.equalsIgnoreCase("loanirate")) {
					oElement.setLOANIRATE(LoanRateType_Impl
					        .process(oChildren.item(i)));
				}
				if (sNodeName.equalsIgnoreCase("loanpmt")) {
					oElement.setLOANPMT(LoanPaymentAmount_Impl
					        .process(oChildren.item(i)));
				}
				if (sNodeName.equalsIgnoreCase("loanrmnpmts")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setLOANRMNPMTS(sNodeValue);
				}
				// SUPTXDL, XFERSRC and XFERDEST go through BooleanType.fromValue, so their text
				// must be a value that BooleanType recognises.
				if (sNodeName.equalsIgnoreCase("SUPTXDL")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setSUPTXDL(BooleanType.fromValue(sNodeValue));
				}
				if (sNodeName.equalsIgnoreCase("XFERSRC")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setXFERSRC(BooleanType.fromValue(sNodeValue));
				}
				if (sNodeName.equalsIgnoreCase("XFERDEST")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setXFERDEST(BooleanType.fromValue(sNodeValue));
				}
				if (sNodeName.equalsIgnoreCase("SVCSTATUS")
				        && StringUtils.isValid(sNodeValue)) {
					oElement.setSVCSTATUS(ServiceStatusEnum
					        .fromValue(sNodeValue));
				}
			}
			return oElement;
		}
	}

}
