/*
 * Parses an option position node into a PositionOption. The inherited processInvestmentPosition
 * helper fills INVPOS from the same node, and a loop over the direct children picks up the one
 * option-specific field, SECURED.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.PositionOption;
import com.talvefen.catalina.ofx.generated.SecuredEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PositionOption_Impl extends AbstractPositionBase_Impl {
    
    public static PositionOption process(Node pNode) throws CatalinaOFXException {
        
        PositionOption lPositionOption = new PositionOption();
        InvestmentPosition lInvestmentPositionType = processInvestmentPosition(pNode);
        lPositionOption.setINVPOS(lInvestmentPositionType);

        // Process child nodes
        NodeList childNodes = pNode.getChildNodes();
    	
    	// Ensure we have valid OFX data to parse
    	if(childNodes == null || childNodes.getLength() == 0) {
    		// A node with no children fails here even though INVPOS was already built, so the
    		// caller gets the exception, not a partial object.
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
		    	
	        	// Matching is case-insensitive. SECURED text is converted to SecuredEnum only when
	        	// StringUtils.isValid accepts it; otherwise the field stays unset.
	        	if(lNodeName.equalsIgnoreCase("SECURED")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPositionOption.setSECURED(SecuredEnum.fromValue(lNodeText));
		        	}
		        }
		        
    		}
    	}
    	
        return lPositionOption;
    }
}
