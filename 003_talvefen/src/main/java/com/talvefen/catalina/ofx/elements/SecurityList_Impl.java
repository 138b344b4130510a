/*
 * Collects the security descriptions of an OFX security list element into one mixed list. Each
 * child is matched by tag name in any case and handed whole to the parser for its kind. The
 * results are appended in document order to the list returned by getMFINFOOrSTOCKINFOOrOPTINFO.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SecurityList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.SecurityList
 * 
 */
public class SecurityList_Impl {
	/**
	 * 
	 * @param node
	 * @return SecurityList element
	 * @throws CatalinaOFXException
	 */
	public static SecurityList process(Node node) throws CatalinaOFXException {
		SecurityList securityList = new SecurityList();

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

			// No text value is read here, because the whole child node goes to the matching
			// parser. Despite the getter's name, OTHERINFO and DEBTINFO results land in the same
			// list. Unrecognised tags add nothing.
			if (tagName.equalsIgnoreCase("OTHERINFO"))
				securityList.getMFINFOOrSTOCKINFOOrOPTINFO().add(
						OtherInfo_Impl.process(nodeList.item(index)));

			else if (tagName.equalsIgnoreCase("OPTINFO"))
				securityList.getMFINFOOrSTOCKINFOOrOPTINFO().add(
						OptInfo_Impl.process(nodeList.item(index)));

			else if (tagName.equalsIgnoreCase("MFINFO"))
				securityList.getMFINFOOrSTOCKINFOOrOPTINFO().add(
						MutualFundInfo_Impl.process(nodeList.item(index)));

			else if (tagName.equalsIgnoreCase("STOCKINFO"))
				securityList.getMFINFOOrSTOCKINFOOrOPTINFO().add(
						StockInfo_Impl.process(nodeList.item(index)));

			else if (tagName.equalsIgnoreCase("DEBTINFO"))
				securityList.getMFINFOOrSTOCKINFOOrOPTINFO().add(
						DebtInfo_Impl.process(nodeList.item(index)));

		}

		return securityList;

	}

}
