/*
 * Reads an EscrowAmount from a DOM node, copying the total and its tax, insurance, PMI, fees and
 * other parts as text from the matching direct children. Tag names match in any case, and each
 * value is stored only when StringUtils.isValid accepts it. The amounts are neither parsed nor
 * summed here.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.EscrowAmount;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EscrowAmount_Impl {
	public static EscrowAmount process(Node nodeToProcess)
			throws CatalinaOFXException {
		EscrowAmount e = new EscrowAmount();

		NodeList nl = nodeToProcess.getChildNodes();

		// A node with no child nodes at all is rejected. A node whose children are all
		// unrecognised yields an EscrowAmount on which no setter was called.
		if (nl == null || nl.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) != null) {
					String nodeName = nl.item(i).getNodeName();
					if (!(nodeName.equals("#text"))) {
						// get the node's value
						String value = StringUtils.makeString(XMLUtil
								.getNodeText(nl.item(i)));
						if (nodeName.equalsIgnoreCase("escrwtotal")) {
							if (StringUtils.isValid(value))
								e.setESCRWTOTAL(value);
						}
						if (nodeName.equalsIgnoreCase("escrwtax")) {
							if (StringUtils.isValid(value))
								e.setESCRWTAX(value);
						}
						if (nodeName.equalsIgnoreCase("escrwins")) {
							if (StringUtils.isValid(value))
								e.setESCRWINS(value);
						}
						if (nodeName.equalsIgnoreCase("escrwpmi")) {
							if (StringUtils.isValid(value))
								e.setESCRWPMI(value);
						}
						if (nodeName.equalsIgnoreCase("escrwfees")) {
							if (StringUtils.isValid(value))
								e.setESCRWFEES(value);
						}
						if (nodeName.equalsIgnoreCase("escrwother")) {
							if (StringUtils.isValid(value))
								e.setESCRWOTHER(value);
						}
					}
				}
			}
		}
		return e;

	}

}
