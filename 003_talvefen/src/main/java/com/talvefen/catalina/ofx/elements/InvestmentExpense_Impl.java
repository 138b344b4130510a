/*
 * Reads an OFX investment expense from a DOM node into an InvestmentExpense. The base-class helper
 * first builds the INVTRAN part from the same node. The loop then fills the security id, total,
 * sub-accounts, currencies and 401(k) source from the element children, matching names regardless
 * of case.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.InvestmentExpense;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentExpense_Impl  extends AbstractInvestmentTransaction_Impl {


	public static InvestmentExpense process(Node node) throws CatalinaOFXException {
		InvestmentExpense investmentExpense = new InvestmentExpense();
		// This call runs before the empty-children check, so the helper sees the node even when
		// that node is then rejected.
		investmentExpense.setINVTRAN(processInvestmentTransaction(node));
		
		NodeList ies = node.getChildNodes();
		if ((ies == null) || (ies.getLength() == 0)) throw new CatalinaOFXException("Invalid OFX data");
        for (int i =0; i < ies.getLength(); i++) {
            if (ies.item(i) == null) continue;
            String sNodeName = ies.item(i).getNodeName();
            // "#text" nodes are the whitespace between tags and are skipped before any text is
            // read.
            if (sNodeName.equals("#text")) continue;
            String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(ies.item(i)));
            if (sNodeName.equalsIgnoreCase("secid")) {  
            	investmentExpense.setSECID(SecurityId_Impl.process(ies.item(i)));
                   
            } else if (sNodeName.equalsIgnoreCase("total")) {  
            	// Leaf values are set only when isValid accepts them; a later valid duplicate
            	// replaces an earlier one.
            	if (StringUtils.isValid(sNodeValue)) investmentExpense.setTOTAL(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("subacctsec")) {  
            	if (StringUtils.isValid(sNodeValue)) investmentExpense.setSUBACCTSEC(SubAccountEnum.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("subacctfund")) {  
            	if (StringUtils.isValid(sNodeValue)) investmentExpense.setSUBACCTFUND(SubAccountEnum.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("currency")) {
            	// CURRENCY and ORIGCURRENCY share Currency_Impl; the branch decides which field
            	// gets the result.
            	investmentExpense.setCURRENCY(Currency_Impl.process(ies.item(i)));
			} else if (sNodeName.equalsIgnoreCase("origcurrency")) {
            	investmentExpense.setORIGCURRENCY(Currency_Impl.process(ies.item(i)));
            } else if (sNodeName.equalsIgnoreCase("inv401KSOURCE")) {  
            	if (StringUtils.isValid(sNodeValue)) investmentExpense.setINV401KSOURCE(Investment401KSourceEnum.fromValue(sNodeValue));
            }
        }

	return investmentExpense;
	}

}
