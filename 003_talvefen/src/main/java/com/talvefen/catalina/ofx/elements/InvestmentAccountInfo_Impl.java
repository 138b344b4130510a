/*
 * Builds an InvestmentAccountInfo from a DOM node's element children. The INVACCTFROM subtree goes
 * to InvestmentAccount_Impl, and the CHECKING, SVCSTATUS and INVACCTTYPE codes are converted
 * through generated enums.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.InvestmentAccountEnum;
import com.talvefen.catalina.ofx.generated.InvestmentAccountInfo;
import com.talvefen.catalina.ofx.generated.ServiceStatusEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentAccountInfo_Impl {

	public static InvestmentAccountInfo process(Node node) throws CatalinaOFXException {
		InvestmentAccountInfo account = new InvestmentAccountInfo();
		
		NodeList accts = node.getChildNodes();
		if ((accts == null) || (accts.getLength()==0)) throw new CatalinaOFXException("Invalid OFX data");
		// Each name is tested against every if in turn rather than an else-if chain; since the
		// names are distinct, at most one branch fires per child.
		for (int i = 0; i < accts.getLength(); i++) {
			if (accts.item(i) == null) continue;
			String sNodeName = accts.item(i).getNodeName();
			if (sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(accts.item(i)));
			if (sNodeName.equalsIgnoreCase("invacctfrom")) {
				// The nested reader throws if INVACCTFROM has no children, which ends this whole
				// parse with that exception.
				account.setINVACCTFROM(InvestmentAccount_Impl.process(accts.item(i)));
			}
			if (sNodeName.equalsIgnoreCase("usproducttype")) {
				if (StringUtils.isValid(sNodeValue)) account.setUSPRODUCTTYPE(sNodeValue);	
			}
			if (sNodeName.equalsIgnoreCase("checking")) {
				// The isValid guard means fromValue only sees values that pass it; usproducttype
				// and optionlevel stay as raw strings.
				if (StringUtils.isValid(sNodeValue)) account.setCHECKING(BooleanType.fromValue(sNodeValue));	
			}
			if (sNodeName.equalsIgnoreCase("SVCSTATUS")) {
				if (StringUtils.isValid(sNodeValue)) account.setSVCSTATUS(ServiceStatusEnum.fromValue(sNodeValue));	
			}
			if (sNodeName.equalsIgnoreCase("invaccttype")) {
				if (StringUtils.isValid(sNodeValue)) account.setINVACCTTYPE(InvestmentAccountEnum.fromValue(sNodeValue));	
			}
			if (sNodeName.equalsIgnoreCase("optionlevel")) {
				if (StringUtils.isValid(sNodeValue)) account.setOPTIONLEVEL(sNodeValue);	
			}
		}

	return account;
	}
	
}
