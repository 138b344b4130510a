/*
 * Parses a profile response node into a ProfileResponse. One pass over the direct children hands
 * the MSGSETLIST aggregate to MessageSetList_Impl.process. It copies the profile update date and
 * the institution's name, address, phones, URL and email straight from their text. SIGNONINFOLIST
 * is matched but not stored, and any other child is ignored.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.MessageSetList;
import com.talvefen.catalina.ofx.generated.ProfileResponse;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProfileResponse_Impl {
    
    /**
     * Reads only the direct children of pNode. A childless node throws CatalinaOFXException, and
     * any exception from the MSGSETLIST parser propagates unchanged.
     */
    public static ProfileResponse process(Node pNode) throws CatalinaOFXException {
    	
    	ProfileResponse lProfileResponse = new ProfileResponse();
        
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
		    	
		    	// An else-if chain with case-insensitive names, so each child takes at most one
		    	// branch. Branch order does not affect the result because the names are distinct.
		    	if(lNodeName.equalsIgnoreCase("MSGSETLIST")) {
    		        MessageSetList lMessageSetList = MessageSetList_Impl.process(childNodes.item(I));
    		        lProfileResponse.setMSGSETLIST(lMessageSetList);
    		    }
		    	else if(lNodeName.equalsIgnoreCase("DTPROFUP")) {
		        	// Unlike the position and presentment parsers, there is no StringUtils.isValid
		        	// check here, so an element with empty text still overwrites the field with
		        	// whatever makeString returned.
		        	lProfileResponse.setDTPROFUP(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("FINAME")) {
		        	lProfileResponse.setFINAME(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("ADDR1")) {
		        	lProfileResponse.setADDR1(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("ADDR2")) {
		        	lProfileResponse.setADDR2(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("ADDR3")) {
		        	lProfileResponse.setADDR3(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("CITY")) {
		        	lProfileResponse.setCITY(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("STATE")) {
		        	lProfileResponse.setSTATE(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("POSTALCODE")) {
		        	lProfileResponse.setPOSTALCODE(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("COUNTRY")) {
		        	lProfileResponse.setCOUNTRY(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("CSPHONE")) {
		        	lProfileResponse.setCSPHONE(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("TSPHONE")) {
		        	lProfileResponse.setTSPHONE(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("FAXPHONE")) {
		        	lProfileResponse.setFAXPHONE(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("URL")) {
		        	lProfileResponse.setURL(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("EMAIL")) {
		        	// A repeated leaf element calls its setter again, so the later value replaces
		        	// the earlier one.
		        	lProfileResponse.setEMAIL(lNodeText);
		        } else if(lNodeName.equalsIgnoreCase("SIGNONINFOLIST")) {
		        	// <SIGNONINFOLIST> is ignored in this context.
		        }
    		}
    	}
    	
        return lProfileResponse;
    }
}
