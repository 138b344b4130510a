/*
 * Reads an investment-account bank transaction from a DOM node. The STMTTRN child is parsed by
 * StatementTransaction_Impl and the SUBACCTFUND text is mapped to a SubAccountEnum; other children
 * are ignored.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentBankTransaction;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentBankTransaction_Impl {
	public static InvestmentBankTransaction process(Node node) throws CatalinaOFXException {
		InvestmentBankTransaction bankTransaction = new InvestmentBankTransaction();
		
		NodeList nodes = node.getChildNodes();
		if ((nodes == null) || (nodes.getLength() == 0)) throw new CatalinaOFXException("Invalid OFX data");
		for (int i =0; i < nodes.getLength(); i++) {
			if (nodes.item(i)== null) continue;
			String sNodeName = nodes.item(i).getNodeName();
			if (sNodeName.equals("#text")) continue;
			if (sNodeName.equalsIgnoreCase("stmttrn")) {
				bankTransaction.setSTMTTRN(StatementTransaction_Impl.process(nodes.item(i)));
			} else if (sNodeName.equalsIgnoreCase("subacctfund")) {
				// Here the text goes to fromValue with no isValid check first, so fromValue alone
				// decides what happens to an empty or unknown value.
				bankTransaction.setSUBACCTFUND(SubAccountEnum.fromValue(StringUtils.makeString(XMLUtil.getNodeText(nodes.item(i)))));
			}
		}

	return bankTransaction;
	}
}
