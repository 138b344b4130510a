/*
 * Builds a GeneralSecurityInfo from the children of a DOM node. Plain text fields are copied
 * directly, while the SECID and CURRENCY aggregates go to SecurityId_Impl and Currency_Impl, which
 * parse those subtrees. Child elements are matched by name regardless of case, and a later
 * duplicate replaces an earlier one.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.GeneralSecurityInfo;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GeneralSecurityInfo_Impl  {

	public static GeneralSecurityInfo process(Node node) throws CatalinaOFXException {
		GeneralSecurityInfo securityInfo = new GeneralSecurityInfo();
		
		NodeList dteNodes = node.getChildNodes();
		// An element with no children throws rather than returning an empty object.
		if ((dteNodes == null) || (dteNodes.getLength() == 0)) throw new CatalinaOFXException("Invalid OFX data");

		for (int i =0; i < dteNodes.getLength(); i++) {
			if (dteNodes.item(i) == null) continue;
			String sNodeName = dteNodes.item(i).getNodeName();
			if (sNodeName.equals("#text")) continue;

			// The text is read for every element, though the SECID and CURRENCY branches pass the
			// node itself instead of this string.
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(dteNodes.item(i)));
			if (sNodeName.equalsIgnoreCase("SECID")) {
			    securityInfo.setSECID(SecurityId_Impl.process(dteNodes.item(i)));
			} else if (sNodeName.equalsIgnoreCase("secname")) {
            	// Text fields are set only when StringUtils.isValid accepts the value, so a
            	// rejected value leaves the field as it was rather than overwriting it.
            	if (StringUtils.isValid(sNodeValue)) securityInfo.setSECNAME(sNodeValue);
			} else if (sNodeName.equalsIgnoreCase("ticker")) {
            	if (StringUtils.isValid(sNodeValue)) securityInfo.setTICKER(sNodeValue);
			} else if (sNodeName.equalsIgnoreCase("fiid")) {
            	if (StringUtils.isValid(sNodeValue)) securityInfo.setFIID(sNodeValue);
			} else if (sNodeName.equalsIgnoreCase("rating")) {
            	if (StringUtils.isValid(sNodeValue)) securityInfo.setRATING(sNodeValue);
			} else if (sNodeName.equalsIgnoreCase("UNITPRICE")) {
            	if (StringUtils.isValid(sNodeValue)) securityInfo.setUNITPRICE(sNodeValue);
			} else if (sNodeName.equalsIgnoreCase("dtasof")) {	
            	if (StringUtils.isValid(sNodeValue)) securityInfo.setDTASOF(sNodeValue);
			} else if (sNodeName.equalsIgnoreCase("CURRENCY")) {
			    securityInfo.setCURRENCY(Currency_Impl.process(dteNodes.item(i)));
			} else if (sNodeName.equalsIgnoreCase("MEMO")) {
            	if (StringUtils.isValid(sNodeValue)) securityInfo.setMEMO(sNodeValue);
            }
		}

		return securityInfo;
	}
}
