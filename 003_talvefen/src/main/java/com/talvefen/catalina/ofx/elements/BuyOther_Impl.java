/*
 * Wraps the shared buy part that processInvestmentBuy reads from the node in a BuyOther; no child
 * elements are examined here and no empty-children check is made.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BuyOther;

import org.w3c.dom.Node;

public class BuyOther_Impl extends AbstractInvestmentBuyTransaction_Impl {
	public static BuyOther process(Node nodeToProcess)
			throws CatalinaOFXException {
		BuyOther b = new BuyOther();
		b.setINVBUY(processInvestmentBuy(nodeToProcess));
		return b;
	}
}
