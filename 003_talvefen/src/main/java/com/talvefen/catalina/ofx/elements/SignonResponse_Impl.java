/*
 * Builds a SignonResponse from the children of a sign-on response node, matching element names
 * case-insensitively. STATUS and FI are aggregates parsed from the child node itself by
 * Status_Impl and FinancialInstitution_Impl; every other recognised element is stored as its raw
 * text, dates included, with no parsing.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SignonResponse;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignonResponse_Impl {
	
	static SignonResponse process(Node n) throws CatalinaOFXException {
		String sNodeName = null;
		String sNodeValue = null;
		SignonResponse sr = new SignonResponse();

		NodeList nodes = n.getChildNodes();
		// A node without children fails with "Invalid OFX data"; an element named in none of the
		// branches below is skipped.
		if ((nodes != null) && (nodes.getLength() != 0)) {
			for (int index = 0; index < nodes.getLength(); index++) {
				if (nodes.item(index) != null) {
					sNodeName = nodes.item(index).getNodeName();

					if (sNodeName.equals("#text")) {
						// skip
						continue;
					}
					// Computed for every element, but the STATUS and FI branches ignore it and
					// pass the node instead.
					sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));
					if (sNodeName.equalsIgnoreCase("status")) {
						sr.setSTATUS((Status_Impl.process(nodes.item(index))));
					}

					if (sNodeName.equalsIgnoreCase("dtserver")) {
						sr.setDTSERVER(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("tskeyexpire")) {
						sr.setTSKEYEXPIRE(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("dtprofup")) {
						sr.setDTPROFUP(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("dtacctup")) {
						sr.setDTACCTUP(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("fi")) {
						sr.setFI((FinancialInstitution_Impl.process(nodes.item(index))));
					}

					if (sNodeName.equalsIgnoreCase("userkey")) {
						sr.setUSERKEY(sNodeValue);
					}

					if (sNodeName.equalsIgnoreCase("language")) {
						sr.setLANGUAGE(sNodeValue);
					}

					if (sNodeName.equalsIgnoreCase("sesscookie")) {
						sr.setSESSCOOKIE(sNodeValue);
					}

					if (sNodeName.equalsIgnoreCase("accesskey")) {
						sr.setACCESSKEY(sNodeValue);
					}
				}
			}
		} else {
			throw new CatalinaOFXException("Invalid OFX data");
		}

		return sr;
	}
}
