/*
 * Reads an OFX income transaction from a DOM node into an Income object. The base class first
 * builds the INVTRAN part from the same node. The loop then walks the node's element children:
 * plain amounts are stored as strings, coded values are mapped through the generated enums'
 * fromValue, and the SECID, CURRENCY and ORIGCURRENCY subtrees are handed to their own readers.
 * Children that match no branch are ignored.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.Income;
import com.talvefen.catalina.ofx.generated.IncomeEnum;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Income_Impl extends AbstractInvestmentTransaction_Impl {

	public static Income process(Node node) throws CatalinaOFXException {
		Income income = new Income();
		// This call runs before the empty-children check below, so it sees the node even when that
		// check then throws.
		income.setINVTRAN(processInvestmentTransaction(node));
		
		NodeList incomes = node.getChildNodes();
		if ((incomes == null) || (incomes.getLength() == 0)) throw new CatalinaOFXException("Invalid OFX data");
        for (int i =0; i < incomes.getLength(); i++) {
            if (incomes.item(i) == null) continue;
            String sNodeName = incomes.item(i).getNodeName();
            // Whitespace between tags shows up as "#text" nodes and is skipped; comments and other
            // non-element nodes fall through every branch and are ignored.
            if (sNodeName.equals("#text")) continue;
            String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(incomes.item(i)));
            if (sNodeName.equalsIgnoreCase("secid")) {
            	income.setSECID(SecurityId_Impl.process(incomes.item(i)));
            } else if (sNodeName.equalsIgnoreCase("incometype")) {
            	// Enum-typed fields are converted only after the text passes isValid, so fromValue
            	// is never handed a value that isValid rejects.
            	if (StringUtils.isValid(sNodeValue)) income.setINCOMETYPE(IncomeEnum.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("total")) {
            	if (StringUtils.isValid(sNodeValue)) income.setTOTAL(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("subacctsec")) {
            	if (StringUtils.isValid(sNodeValue)) income.setSUBACCTSEC(SubAccountEnum.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("subacctfund")) {
            	if (StringUtils.isValid(sNodeValue)) income.setSUBACCTFUND(SubAccountEnum.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("taxexempt")) {
            	if (StringUtils.isValid(sNodeValue)) income.setTAXEXEMPT(BooleanType.fromValue(sNodeValue));
            } else if (sNodeName.equalsIgnoreCase("withholding")) {
            	if (StringUtils.isValid(sNodeValue)) income.setWITHHOLDING(sNodeValue);
            } else if (sNodeName.equalsIgnoreCase("currency")) {
            	// CURRENCY and ORIGCURRENCY share the same reader; the branch taken decides which
            	// field the result lands in.
            	income.setCURRENCY(Currency_Impl.process(incomes.item(i)));
			} else if (sNodeName.equalsIgnoreCase("origcurrency")) {
            	income.setORIGCURRENCY(Currency_Impl.process(incomes.item(i)));
            } else if (sNodeName.equalsIgnoreCase("inv401KSOURCE")) {
            	if (StringUtils.isValid(sNodeValue)) income.setINV401KSOURCE(Investment401KSourceEnum.fromValue(sNodeValue));
            }
        }

	return income;
	}

}
