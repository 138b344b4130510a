/*
 * Converts between an OFX FI element and a FinancialInstitution object: process reads the ORG and
 * FID children of a DOM node into a new object, and toXML writes those two fields back out as an
 * FI block of text.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.FinancialInstitution;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FinancialInstitution_Impl {

	static FinancialInstitution process(Node node) throws CatalinaOFXException {
		FinancialInstitution financialInstitution = new FinancialInstitution();
		
		String sNodeValue = null;
		NodeList fims = node.getChildNodes();
		// A node with no children at all is rejected outright.
		if ((fims == null) || (fims.getLength()==0)) throw new CatalinaOFXException("Invalid OFX data");
		for (int i =0; i < fims.getLength() ; i++) {
			if (fims.item(i)==null) continue;
			String sNodeName = fims.item(i).getNodeName();
			// Whitespace between tags arrives as "#text" nodes, which carry no field.
			if (sNodeName.equals("#text")) continue;
			sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(fims.item(i)));
			// Names match regardless of case, and a repeated child overwrites the earlier value;
			// here the value is stored without a validity check.
			if (sNodeName.equalsIgnoreCase("org")) {
				financialInstitution.setORG(sNodeValue);
			}
			if (sNodeName.equalsIgnoreCase("fid")) {
				financialInstitution.setFID(sNodeValue);
			}
		}
		
		return financialInstitution;
	}

	public static Object toXML(FinancialInstitution obj) {
		StringBuffer sb = new StringBuffer();
		sb.append("<FI>");
		sb.append("\n");
		
		// Fields that fail isValid are left out, so an empty object yields just the opening and
		// closing FI lines.
		if (StringUtils.isValid(obj.getORG())) SimpleXMLWriter.writeNode(sb,"org",obj.getORG(),true);
		if (StringUtils.isValid(obj.getFID())) SimpleXMLWriter.writeNode(sb,"fid",obj.getFID(),true);
		
		sb.append("</FI>");
		sb.append("\n");
		
		return sb.toString();
	}
}
