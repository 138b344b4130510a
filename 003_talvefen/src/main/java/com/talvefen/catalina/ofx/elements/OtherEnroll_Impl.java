/*
 * Builds an OtherEnroll from an OTHERENROLL node, keeping only its MESSAGE text.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.OtherEnroll;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a OTHERENROLL enrolment entry of a signup message set.
 */
public class OtherEnroll_Impl {

	public static OtherEnroll process(Node n) throws CatalinaOFXException {
		OtherEnroll o = new OtherEnroll();
		NodeList nodes = n.getChildNodes();
		// A node with no children throws instead of giving an empty entry.
		if (nodes == null || nodes.getLength() == 0)
			throw new CatalinaOFXException("Invalid OFX data");

		for (int index = 0; index < nodes.getLength(); index++) {
			if (nodes.item(index) == null) continue;
			// Case-insensitive match; other children are skipped, and a later accepted MESSAGE
			// overwrites an earlier one.
			if (nodes.item(index).getNodeName().equalsIgnoreCase("MESSAGE")) {
				String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));
				// Text that StringUtils.isValid rejects leaves MESSAGE unset.
				if (StringUtils.isValid(sNodeValue))
					o.setMESSAGE(sNodeValue);
			}
		}
		return o;
	}
}
