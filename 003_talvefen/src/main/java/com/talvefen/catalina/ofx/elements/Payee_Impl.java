/*
 * Turns one payee element of a parsed OFX DOM tree into a generated Payee object. It walks the
 * element's direct children once and copies each recognised child's text into the matching name,
 * address or phone setter.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.Payee;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Payee_Impl {

	/**
	 * pNode must be non-null. A node with no child nodes at all throws CatalinaOFXException
	 * instead of yielding an empty Payee.
	 */
	static Payee process(Node pNode) throws CatalinaOFXException {

		Payee lPayee = new Payee();
		
		
		
		
		// Process child nodes
		NodeList childNodes = pNode.getChildNodes();
		
		// Ensure we have valid OFX data to parse
		if(childNodes == null || childNodes.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		}
		
		// Process the responses
		for(int I = 0; I < childNodes.getLength(); I++) {
			if(childNodes.item(I) == null) {
				continue;
			}
			String lNodeName = childNodes.item(I).getNodeName();
			// Only #text nodes are skipped; every other child has its text read, even if no field
			// matches it.
			if(lNodeName.equals("#text")) {
				;
			} else {
		    	String lNodeText = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(I)));
		        // Names match case-insensitively and no validity check is made, so empty text is
		        // still stored. A repeated child, such as a second ADDR1, calls the setter again
		        // with the later text.
		        if (lNodeName.equalsIgnoreCase("name")) {
    		        lPayee.setNAME(lNodeText);
    		    }
		        if (lNodeName.equalsIgnoreCase("addr1")) {
		            lPayee.setADDR1(lNodeText);
		        }
		        if (lNodeName.equalsIgnoreCase("addr2")) {
		            lPayee.setADDR2(lNodeText);
		        }
		        if (lNodeName.equalsIgnoreCase("addr3")) {
		            lPayee.setADDR3(lNodeText);
		        }
		        if (lNodeName.equalsIgnoreCase("city")) {
		            lPayee.setCITY(lNodeText);
		        }
		        if (lNodeName.equalsIgnoreCase("state")) {
		            lPayee.setSTATE(lNodeText);
		        }
		        if (lNodeName.equalsIgnoreCase("postalcode")) {
		            lPayee.setPOSTALCODE(lNodeText);
		        }
		        if (lNodeName.equalsIgnoreCase("country")) {
		            lPayee.setCOUNTRY(lNodeText);
		        }
		        if (lNodeName.equalsIgnoreCase("phone")) {
		            lPayee.setPHONE(lNodeText);
		        }
		        
			}
		}
		return lPayee;
	}
}
