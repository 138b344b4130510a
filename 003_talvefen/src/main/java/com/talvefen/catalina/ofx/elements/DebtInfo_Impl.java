/*
 * Builds a DebtInfo from a DOM node in two steps. First, processGeneralSecurityInfo reads the
 * general security part from the same node. Then a single pass over the direct children fills the
 * debt-specific fields. Tag names match in any case, and each field is set only when
 * StringUtils.isValid accepts its text, so an absent or rejected value leaves the field unset.
 * Amounts, rates and dates are kept as the text read; only the type, class, frequency, call type
 * and asset class go through their generated enum's fromValue.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AssetClassEnum;
import com.talvefen.catalina.ofx.generated.CallTypeEnum;
import com.talvefen.catalina.ofx.generated.CouponFrequencyEnum;
import com.talvefen.catalina.ofx.generated.DebtClassEnum;
import com.talvefen.catalina.ofx.generated.DebtEnum;
import com.talvefen.catalina.ofx.generated.DebtInfo;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DebtInfo_Impl extends AbstractSecurityInfo_Impl {
	public static DebtInfo process(Node nodeToProcess)
			throws CatalinaOFXException {
		DebtInfo d=new DebtInfo();
		
		// This runs before the empty-children check below, so a childless node reaches
		// processGeneralSecurityInfo before the exception is thrown.
		d.setSECINFO(processGeneralSecurityInfo(nodeToProcess));
		
		NodeList nl=nodeToProcess.getChildNodes();
		
		if (nl == null || nl.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) != null) {

					String nodeName = nl.item(i).getNodeName();
					// Text nodes named #text hold the whitespace between tags and are skipped;
					// element names not in the chain below are ignored.
					if (!(nodeName.equals("#text"))) {
						// get the node's value

						String value = StringUtils.makeString(XMLUtil
								.getNodeText(nl.item(i)));
						if (nodeName.equalsIgnoreCase("parvalue")) {
							if (StringUtils.isValid(value))
								d.setPARVALUE(value);
						} else if (nodeName.equalsIgnoreCase("debttype")) {
							if (StringUtils.isValid(value))
								d.setDEBTTYPE(DebtEnum.fromValue(value));
						} else if (nodeName.equalsIgnoreCase("debtclass")) {
							if (StringUtils.isValid(value))
								d.setDEBTCLASS(DebtClassEnum.fromValue(value));
						} else if (nodeName.equalsIgnoreCase("couponrt")) {
							if (StringUtils.isValid(value))
								d.setCOUPONRT(value);
						} else if (nodeName.equalsIgnoreCase("dtcoupon")) {
							// The coupon, call and maturity dates are stored unparsed, so their
							// format is whatever the source text holds.
							if (StringUtils.isValid(value))
								d.setDTCOUPON(value);
						} else if (nodeName.equalsIgnoreCase("couponfreq")) {
							if (StringUtils.isValid(value))
								d.setCOUPONFREQ(CouponFrequencyEnum.fromValue(value));
						} else if (nodeName.equalsIgnoreCase("callprice")) {
							if (StringUtils.isValid(value))
								d.setCALLPRICE(value);
						} else if (nodeName.equalsIgnoreCase("yieldtocall")) {
							if (StringUtils.isValid(value))
								d.setYIELDTOCALL(value);
						} else if (nodeName.equalsIgnoreCase("dtcall")) {
							if (StringUtils.isValid(value))
								d.setDTCALL(value);
						} else if (nodeName.equalsIgnoreCase("calltype")) {
							if (StringUtils.isValid(value))
								d.setCALLTYPE(CallTypeEnum.fromValue(value));
						} else if (nodeName.equalsIgnoreCase("yieldtomat")) {
							if (StringUtils.isValid(value))
								d.setYIELDTOMAT(value);
						} else if (nodeName.equalsIgnoreCase("dtmat")) {
							if (StringUtils.isValid(value))
								d.setDTMAT(value);
						} else if (nodeName.equalsIgnoreCase("assetclass")) {
							if (StringUtils.isValid(value))
								d.setASSETCLASS(AssetClassEnum.fromValue(value));
						}  else if (nodeName.equalsIgnoreCase("fiassetclass")) {
							if (StringUtils.isValid(value))
								d.setFIASSETCLASS(value);
						}			
						
						}
				}
			}
		}
		
		return d;
	}
}
