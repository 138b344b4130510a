/*
 * Parses a presentment account node into a PresentmentAccount; PresentmentAccountInfo_Impl calls
 * it for its PRESACCTFROM child. One pass over the direct children copies eight leaf identifier
 * fields when their text passes StringUtils.isValid. The PRESNAMEADDRESS aggregate is delegated to
 * PresentmentNameAddress_Impl.process.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.PresentmentAccount;
import com.talvefen.catalina.ofx.generated.PresentmentNameAddress;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PresentmentAccount_Impl {
    
    /**
     * pNode must be non-null. A node with no children throws, which also aborts the enclosing
     * PresentmentAccountInfo parse.
     */
    public static PresentmentAccount process(Node pNode) throws CatalinaOFXException {
        
    	PresentmentAccount lPresentmentAccount = new PresentmentAccount();
        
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
		    	
	        	// Names are compared case-insensitively with independent ifs. A child matching
	        	// none of them is skipped, and a repeated child calls its setter again with the
	        	// later text.
	        	if (lNodeName.equalsIgnoreCase("BILLPUB")) {
		        	// Text that StringUtils.isValid rejects leaves the field unset rather than
		        	// storing it, unlike Payee_Impl, which stores text unchecked.
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccount.setBILLPUB(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("BILLERID")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccount.setBILLERID(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("BILLERNAME")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccount.setBILLERNAME(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("ACCTID")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccount.setACCTID(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("PRESNAMEADDRESS")) {
		        	// The nested parser receives the element node and reads its own children. An
		        	// empty PRESNAMEADDRESS throws from there and the exception propagates.
		        	PresentmentNameAddress lPresentmentNameAddress = PresentmentNameAddress_Impl.process(childNodes.item(I));
		        	lPresentmentAccount.setPRESNAMEADDRESS(lPresentmentNameAddress);
		        }
	        	if (lNodeName.equalsIgnoreCase("USERID")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccount.setUSERID(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("SPNAME")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccount.setSPNAME(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("PAYEEID")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccount.setPAYEEID(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("PAYEELSTID")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentAccount.setPAYEELSTID(lNodeText);
		        	}
    		    }

    		}
    	}
    	
        return lPresentmentAccount;
    }
}
