/*
 * Parses a principal balance node into a PrincipalBalanceType. It walks the direct children once
 * and copies BALAMT, PRINYTD, PRINLTD and DTASOF as raw strings when StringUtils.isValid accepts
 * the text; no number or date conversion happens here.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.PrincipalBalanceType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrincipalBalanceType_Impl {
    
    public static PrincipalBalanceType process(Node pNode) throws CatalinaOFXException {
        
    	PrincipalBalanceType lPrincipalBalanceType = new PrincipalBalanceType();
        
        // Process child nodes
        NodeList childNodes = pNode.getChildNodes();
    	
    	// Ensure we have valid OFX data to parse
    	if(childNodes == null || childNodes.getLength() == 0) {
    		// Rejects a node with no child nodes. A node holding only whitespace #text children
    		// passes and yields an object with every field unset.
    		throw new CatalinaOFXException("Invalid OFX data");
    	}
    	
    	// Process the responses
    	for(int I = 0; I < childNodes.getLength(); I++) {
    		if(childNodes.item(I) == null) {
    			continue;
    		}
    		String lNodeName = childNodes.item(I).getNodeName();
    		if(lNodeName.equals("#text")) {
    			;
    		} else {
		    	String lNodeText = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(I)));
		    	
	        	// Names match case-insensitively with separate ifs. A repeated BALAMT or other
	        	// field calls its setter again with the later text, and unknown children are
	        	// ignored.
	        	if (lNodeName.equalsIgnoreCase("balamt")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPrincipalBalanceType.setBALAMT(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("prinytd")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPrincipalBalanceType.setPRINYTD(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("prinltd")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPrincipalBalanceType.setPRINLTD(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("dtasof")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPrincipalBalanceType.setDTASOF(lNodeText);
		        	}
    		    }

    		}
    	}
    	
        return lPrincipalBalanceType;
    }
}
