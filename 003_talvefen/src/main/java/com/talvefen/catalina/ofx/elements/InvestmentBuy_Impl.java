/*
 * Reads an OFX buy transaction from a DOM node into an InvestmentBuy. A single pass over the
 * element children dispatches on the tag name, matched regardless of case. INVTRAN, SECID and the
 * two currency aggregates go to their own readers. The monetary and date fields are stored as
 * their text, and the sub-account, 401(k) source and prior-year values are converted through
 * generated enums. Unlike Income_Impl and InvestmentExpense_Impl, this reader handles INVTRAN as
 * an ordinary child rather than through a base-class helper.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.InvestmentBuy;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentBuy_Impl {
	public static InvestmentBuy process(Node node) throws CatalinaOFXException {
		InvestmentBuy invstBuy = new InvestmentBuy();
		
		NodeList lots = node.getChildNodes();
		// A childless node throws before any field is read.
		if ((lots == null) || (lots.getLength() == 0)) throw new CatalinaOFXException("Invalid OFX data");
        for (int i =0; i < lots.getLength(); i++) {
            if (lots.item(i)== null) continue;
            String sNodeName = lots.item(i).getNodeName();
            if (sNodeName.equals("#text")) continue;
            // Text is read once per element and used by the leaf branches; the aggregate branches
            // pass the node instead.
            String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(lots.item(i)));
            if (sNodeName.equalsIgnoreCase("INVTRAN")) {
            	// If no INVTRAN child is present, that field is never set, since nothing else in
            	// this method fills it.
            	invstBuy.setINVTRAN(InvestmentTransaction_Impl.process(lots.item(i)));
     
            } else if (sNodeName.equalsIgnoreCase("secid")) {
            	invstBuy.setSECID(SecurityId_Impl.process(lots.item(i)));
                    
            } else if (sNodeName.equalsIgnoreCase("units")) {
            	// Each leaf field is stored only when isValid accepts its text, so a rejected
            	// value neither overwrites an earlier one nor reaches fromValue.
            	if (StringUtils.isValid(sNodeValue)) {
            		invstBuy.setUNITS(sNodeValue);
            	}
            } else if (sNodeName.equalsIgnoreCase("unitprice")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setUNITPRICE(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("markup")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setMARKUP(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("commission")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setCOMMISSION(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("taxes")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setTAXES(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("fees")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setFEES(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("load")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setLOAD(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("total")) {
            	// TOTAL is taken as given rather than computed from units, price and charges:
            	// UNITS 10 and UNITPRICE 5 are stored as the strings "10" and "5", and no
            	// arithmetic happens here.
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setTOTAL(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("currency")) {
            	invstBuy.setCURRENCY(Currency_Impl.process(lots.item(i)));
			} else if (sNodeName.equalsIgnoreCase("origcurrency")) {
            	// ORIGCURRENCY uses the same reader as CURRENCY; only the branch decides which
            	// field gets the result.
            	invstBuy.setORIGCURRENCY(Currency_Impl.process(lots.item(i)));
            } else if (sNodeName.equalsIgnoreCase("subacctsec")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setSUBACCTSEC(SubAccountEnum.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("subacctfund")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setSUBACCTFUND(SubAccountEnum.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("loanid")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setLOANID(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("loanprincipal")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setLOANPRINCIPAL(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("loaninterest")) {
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setLOANINTEREST(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("inv401KSOURCE")) {  
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setINV401KSOURCE(Investment401KSourceEnum.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("dtpayroll")) {  
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setDTPAYROLL(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("prioryearcontrib")) {  
            	// This is the last branch, so any other child name, such as an extension tag, is
            	// ignored without error.
            	if (StringUtils.isValid(sNodeValue)) invstBuy.setPRIORYEARCONTRIB(BooleanType.fromValue(sNodeValue));		
            }
        }

	return invstBuy;
	}
}
