/*
 * Builds a CreditCardAccountInfo from the children of a DOM node. CCACCTFROM is handed to
 * CreditCardAccount_Impl, the transfer and download flags become BooleanType values, and SVCSTATUS
 * becomes a ServiceStatusEnum. Tag names match in any case. The checks are separate ifs rather
 * than an else-if chain, but each child name can match at most one of them.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.CreditCardAccountInfo;
import com.talvefen.catalina.ofx.generated.ServiceStatusEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CreditCardAccountInfo_Impl {
	public static CreditCardAccountInfo process(Node nodeToProcess)
			throws CatalinaOFXException {
		CreditCardAccountInfo c = new CreditCardAccountInfo();
		NodeList nl = nodeToProcess.getChildNodes();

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
						if (nodeName.equalsIgnoreCase("CCACCTFROM")) {
							c
							.setCCACCTFROM(CreditCardAccount_Impl.process(nl
									.item(i)));
						} 
						if (nodeName.equalsIgnoreCase("SUPTXDL")) {
							// If StringUtils.isValid rejects a flag's text, the flag stays unset
							// instead of reaching BooleanType.fromValue.
							if (StringUtils.isValid(value))
								c.setSUPTXDL(BooleanType.fromValue(value));
						} 
						if (nodeName.equalsIgnoreCase("XFERSRC")) {
							if (StringUtils.isValid(value))
								c.setXFERSRC(BooleanType.fromValue(value));
						} 
						if (nodeName.equalsIgnoreCase("XFERDEST")) {
							if (StringUtils.isValid(value))
								c.setXFERDEST(BooleanType.fromValue(value));
						} 
						if (nodeName.equalsIgnoreCase("SVCSTATUS")) {
							if (StringUtils.isValid(value))
								c.setSVCSTATUS(ServiceStatusEnum.fromValue(value));
						} 
					
					}
				}
			}
		}
		return c;
	}

}
