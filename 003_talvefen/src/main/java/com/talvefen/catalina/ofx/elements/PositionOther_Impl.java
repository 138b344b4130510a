/*
 * Builds a PositionOther from a position node. The inherited processInvestmentPosition helper does
 * all the parsing and its result becomes INVPOS; no extra child fields are read.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.PositionOther;

import org.w3c.dom.Node;

public class PositionOther_Impl extends AbstractPositionBase_Impl {
    
    public static PositionOther process(Node pNode) throws CatalinaOFXException {
        
        PositionOther lPositionOther = new PositionOther();
        InvestmentPosition lInvestmentPosition = processInvestmentPosition(pNode);
        lPositionOther.setINVPOS(lInvestmentPosition);
        return lPositionOther;
    }
}
