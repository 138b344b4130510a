/*
 * Parses a mutual fund position node into a PositionMutualFund. The common position data comes
 * from the inherited processInvestmentPosition helper, called on the same node. A second pass over
 * the direct children then picks up the four fund-specific fields, setting each only when its text
 * passes StringUtils.isValid.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.PositionMutualFund;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PositionMutualFund_Impl extends AbstractPositionBase_Impl {
    
    public static PositionMutualFund process(Node pNode) throws CatalinaOFXException {
        
        PositionMutualFund lPositionMutualFund = new PositionMutualFund();
        // Runs before the empty-children check below, so whatever the helper does with a childless
        // node happens before this method can throw.
        InvestmentPosition lInvestmentPositionType = processInvestmentPosition(pNode);
        lPositionMutualFund.setINVPOS(lInvestmentPositionType);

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
		        // Names are matched case-insensitively in an else-if chain. Children not listed
		        // here fall through untouched, including the ones the helper already read.
		        if (lNodeName.equalsIgnoreCase("unitsstreet")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPositionMutualFund.setUNITSSTREET(lNodeText);
		        	}
    		    } else if (lNodeName.equalsIgnoreCase("unitsuser")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPositionMutualFund.setUNITSUSER(lNodeText);
		        	}
		        } else if (lNodeName.equalsIgnoreCase("reinvdiv")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		// REINVDIV and REINVCG are stored as BooleanType values converted by
		        		// BooleanType.fromValue, not as raw text.
		        		lPositionMutualFund.setREINVDIV(BooleanType.fromValue(lNodeText));
		        	}
		        } else if (lNodeName.equalsIgnoreCase("reinvcg")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPositionMutualFund.setREINVCG(BooleanType.fromValue(lNodeText));
		        	}
		        }
    		}
    	}
    	
        return lPositionMutualFund;
    }
}
