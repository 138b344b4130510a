/*
 * Parses a stock position node into a PositionStock. The inherited processInvestmentPosition
 * helper builds INVPOS from the node first. A single pass over its direct children then reads
 * UNITSSTREET, UNITSUSER and REINVDIV, mirroring the mutual fund parser without REINVCG.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.PositionStock;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PositionStock_Impl extends AbstractPositionBase_Impl {
    
    public static PositionStock process(Node pNode) throws CatalinaOFXException {
        
        PositionStock lPositionStock = new PositionStock();
        InvestmentPosition lInvestmentPositionType = processInvestmentPosition(pNode);
        lPositionStock.setINVPOS(lInvestmentPositionType);

        // Process child nodes
        NodeList childNodes = pNode.getChildNodes();
    	
    	// Ensure we have valid OFX data to parse
    	if(childNodes == null || childNodes.getLength() == 0) {
    		// Thrown after INVPOS has been built, so a childless node yields no PositionStock at
    		// all.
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
		    	// Text is extracted for every non-#text child before its name is tested; unmatched
		    	// children simply discard it.
		    	String lNodeText = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(I)));
		    	
	        	if(lNodeName.equalsIgnoreCase("unitsstreet")) {
		        	// Each field is set only if StringUtils.isValid accepts the text. For REINVDIV
		        	// the text is further converted with BooleanType.fromValue.
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPositionStock.setUNITSSTREET(lNodeText);
		        	}
    		    } else if (lNodeName.equalsIgnoreCase("unitsuser")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPositionStock.setUNITSUSER(lNodeText);
		        	}
		        } else if (lNodeName.equalsIgnoreCase("reinvdiv")) {
		        	if(StringUtils.isValid(lNodeText)) {
		        		lPositionStock.setREINVDIV(BooleanType.fromValue(lNodeText));
		        	}
    		    }

    		}
    	}
        return lPositionStock;
    }
}
