/*
 * Parses a presentment name-and-address node into a PresentmentNameAddress for
 * PresentmentAccount_Impl. A single pass over the direct children matches each element name
 * case-insensitively against eleven leaf fields: the account-holder and business names, three
 * address lines, city, state, postal code, country, and day and evening phones. Each is copied as
 * a string only when StringUtils.isValid accepts its text, and nothing is parsed further down.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.PresentmentNameAddress;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PresentmentNameAddress_Impl {
    
    /**
     * Throws CatalinaOFXException when the node has no child nodes at all. A node whose only
     * children are #text nodes passes that check and returns an object with every field unset.
     */
    public static PresentmentNameAddress process(Node pNode) throws CatalinaOFXException {
        
    	PresentmentNameAddress lPresentmentNameAddress = new PresentmentNameAddress();
        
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
    		// Only #text nodes are skipped by name. Any other non-element child, such as a DOM
    		// comment node, still has its text read but matches no field.
    		if(lNodeName.equals("#text")) {
    			;
    		} else {
		    	String lNodeText = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(I)));
		    	
	        	// These are independent ifs rather than else-if. Each child is tested against
	        	// every name, but since the names differ at most one setter runs per child.
	        	if (lNodeName.equalsIgnoreCase("nameacctheld")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		// Rejected text leaves the field as the freshly constructed object had it.
		        		lPresentmentNameAddress.setNAMEACCTHELD(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("busnameacctheld")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setBUSNAMEACCTHELD(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("addr1")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setADDR1(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("addr2")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setADDR2(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("addr3")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setADDR3(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("city")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setCITY(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("state")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setSTATE(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("postalcode")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setPOSTALCODE(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("country")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setCOUNTRY(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("dayphone")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setDAYPHONE(lNodeText);
		        	}
		        }
	        	if (lNodeName.equalsIgnoreCase("evephone")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPresentmentNameAddress.setEVEPHONE(lNodeText);
		        	}
    		    }

    		}
    	}
    	
        return lPresentmentNameAddress;
    }
}
