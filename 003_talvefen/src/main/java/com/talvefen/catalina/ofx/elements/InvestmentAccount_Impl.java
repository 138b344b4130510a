/*
 * Converts between an INVACCTFROM element and an InvestmentAccount holding a broker id and an
 * account id. process reads them from a DOM node's children, and toXML writes them back as an
 * INVACCTFROM text block.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentAccount;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentAccount_Impl {

	public static InvestmentAccount process(Node node) throws CatalinaOFXException {
		InvestmentAccount account = new InvestmentAccount();
		
		NodeList accts = node.getChildNodes();
		if ((accts == null) || (accts.getLength()==0)) throw new CatalinaOFXException("Invalid OFX data");
		for (int i = 0; i < accts.getLength(); i++) {
			if (accts.item(i) == null) continue;
			String sNodeName = accts.item(i).getNodeName();
			if (sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(accts.item(i)));
			if (sNodeName.equalsIgnoreCase("brokerid")) {
				// A value that fails isValid is skipped, so the field keeps its prior value; a
				// repeated child with a valid value replaces the earlier one.
				if (StringUtils.isValid(sNodeValue)) account.setBROKERID(sNodeValue);	
			}
			if (sNodeName.equalsIgnoreCase("acctid")) {
				if (StringUtils.isValid(sNodeValue)) account.setACCTID(sNodeValue);
			}
		}

	return account;
	}
	
	public static String toXML(InvestmentAccount obj) {
		StringBuffer sb = new StringBuffer();
		sb.append("<INVACCTFROM>");
		sb.append("\n");
		
		// Only fields that pass isValid are written. The tag names differ in case, which process
		// accepts because it matches names regardless of case.
		if (StringUtils.isValid(obj.getBROKERID())) {
			SimpleXMLWriter.writeNode(sb, "BROKERID", obj.getBROKERID(), true);
		}
		if (StringUtils.isValid(obj.getACCTID())) {
			SimpleXMLWriter.writeNode(sb, "acctid", obj.getACCTID(), true);
		}		
		
		sb.append("</INVACCTFROM>");
		sb.append("\n");
		return sb.toString();
	}
	
}
