/*
 * Reads the INVTRAN aggregate shared by investment transactions. The identifiers, trade and
 * settlement dates and memo are copied from direct children as strings when StringUtils.isValid
 * accepts their text. Tag names are compared without regard to case, unknown children are ignored,
 * and a repeated child replaces the earlier value.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentTransaction;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentTransaction_Impl {

	/**
	 * Processes a INVTRAN from an org.w3c.dom Node
	 * @return The new INVTRAN
	 * @throws CatalinaOFXException
	 */
	static public InvestmentTransaction process(Node node) throws CatalinaOFXException {
		
		InvestmentTransaction o = new InvestmentTransaction();

		NodeList list = node.getChildNodes();
		if ( (list == null) || (list.getLength() == 0) ) {
			// This exception propagates out of InvestmentSell_Impl, which calls this method for
			// its INVTRAN child, so one empty INVTRAN fails the whole sale.
			throw new CatalinaOFXException("Invalid OFX data");
		}

		// Go through the list and process all its data members
		for (int i=0; i<list.getLength(); i++) {
			Node n = list.item(i);
			
			if (n == null) {
				continue;
			}
			
			String name = n.getNodeName();
			if (name.equals("#text")) {
				continue;
			}
			String text = StringUtils.makeString(XMLUtil.getNodeText(n));
			
			if (name.equalsIgnoreCase("fitid")) {
				if (StringUtils.isValid(text)) {
					o.setFITID(text);
				}
			}
			else if (name.equalsIgnoreCase("srvrtid")) {
				if (StringUtils.isValid(text)) {
					o.setSRVRTID(text);
				}
			}
			else if (name.equalsIgnoreCase("dttrade")) {
				if (StringUtils.isValid(text)) {
					// Dates are stored as raw text, so no format check happens at this stage.
					o.setDTTRADE(text);
				}
			}
			else if (name.equalsIgnoreCase("dtsettle")) {
				if (StringUtils.isValid(text)) {
					o.setDTSETTLE(text);
				}
			}
			else if (name.equalsIgnoreCase("reversalfitid")) {
				if (StringUtils.isValid(text)) {
					o.setREVERSALFITID(text);
				}
			}
			else if (name.equalsIgnoreCase("memo")) {
				if (StringUtils.isValid(text)) {
					o.setMEMO(text);
				}
			}
		}
		
		return o;
	}

}
