/*
 * Parses a presentment account info node into a PresentmentAccountInfo. Direct children are walked
 * once. The PRESACCTFROM aggregate is handed whole to PresentmentAccount_Impl.process, while
 * SVCSTATUS and REASON are leaf values copied from their text when StringUtils.isValid accepts it.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.PresentmentAccount;
import com.talvefen.catalina.ofx.generated.PresentmentAccountInfo;
import com.talvefen.catalina.ofx.generated.ServiceStatus2Enum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PresentmentAccountInfo_Impl {
    
    public static PresentmentAccountInfo process(Node pNode) throws CatalinaOFXException {
        
    	PresentmentAccountInfo lPresentmentAccountInfo = new PresentmentAccountInfo();
        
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
    		if(lNodeName.equals("#text")) {
    			;
    		} else {
		    	String lNodeText = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(I)));
		    	
	        	// The nested parser gets the child node itself, not its text. It throws
	        	// CatalinaOFXException when PRESACCTFROM has no children, and that exception
	        	// propagates out of this method.
	        	if(lNodeName.equalsIgnoreCase("PRESACCTFROM")) {
		        	PresentmentAccount lPresentmentAccount = PresentmentAccount_Impl.process(childNodes.item(I));
		        	lPresentmentAccountInfo.setPRESACCTFROM(lPresentmentAccount);
		        }
	        	// These are separate ifs rather than else-if, but since the names differ at most
	        	// one matches per child.
	        	if (lNodeName.equalsIgnoreCase("svcstatus")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		// SVCSTATUS is stored as a ServiceStatus2Enum converted from the text, not
		        		// as the raw string.
		        		lPresentmentAccountInfo.setSVCSTATUS(ServiceStatus2Enum.fromValue(lNodeText));
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("reason")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccountInfo.setREASON(lNodeText);
		        	}
    		    }

    		}
    	}
    	
        return lPresentmentAccountInfo;
    }
}
