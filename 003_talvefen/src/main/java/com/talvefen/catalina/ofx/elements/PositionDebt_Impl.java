/*
 * Builds a PositionDebt from a debt position node. All parsing is delegated to the inherited
 * processInvestmentPosition helper, whose result becomes INVPOS; no other child is read here.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.PositionDebt;

import org.w3c.dom.Node;

public class PositionDebt_Impl extends AbstractPositionBase_Impl {
    
    public static PositionDebt process(Node pNode) throws CatalinaOFXException {
        
        PositionDebt lPositionDebt = new PositionDebt();
        InvestmentPosition lInvestmentPosition = processInvestmentPosition(pNode);
        lPositionDebt.setINVPOS(lInvestmentPosition);
        return lPositionDebt;
    }
}
