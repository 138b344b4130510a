/*
 * Reads a SECID element into a SecurityId by scanning its children for UNIQUEID and UNIQUEIDTYPE,
 * matched in any case.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SecurityId;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.SecurityId
 * 
 */
public class SecurityId_Impl {
	/**
	 * 
	 * @param node
	 * @return SecurityId element
	 * @throws CatalinaOFXException
	 */
	static SecurityId process(Node node) throws CatalinaOFXException {
		SecurityId securityId = new SecurityId();

		NodeList nodeList = node.getChildNodes();
		if (nodeList == null || nodeList.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");

		}

		for (int index = 0; index < nodeList.getLength(); index++) {

			if (nodeList.item(index) == null)
				continue;

			String tagName = nodeList.item(index).getNodeName();

			if (tagName.equals("#text"))
				continue;

			String tagValue = StringUtils.makeString(XMLUtil.getNodeText(nodeList.item(index)));

			// No isValid check guards these setters, so an empty tag still sets the field to
			// whatever makeString returns. A repeated tag calls the setter again.
			if (tagName.equalsIgnoreCase("UNIQUEID"))
				securityId.setUNIQUEID(tagValue);

			// This is a separate if rather than else-if. No name can match both literals, so the
			// effect is the same.
			if (tagName.equalsIgnoreCase("UNIQUEIDTYPE"))
				securityId.setUNIQUEIDTYPE(tagValue);

		}

		return securityId;

	}

}
