/*
 * Builds a SellOther object whose only content is the common sell block read by the inherited
 * processInvestmentSell helper. No child loop or empty-children check runs here.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SellOther;

import org.w3c.dom.Node;

/**
 * @see com.talvefen.catalina.ofx.generated.SellOther
 * 
 */
public class SellOther_Impl extends AbstractInvestmentSellTransaction_Impl {
	/**
	 * 
	 * @param node
	 * @return SellOther element
	 * @throws CatalinaOFXException
	 */
	public static SellOther process(Node node) throws CatalinaOFXException {
		SellOther sellOther = new SellOther();

		sellOther.setINVSELL(processInvestmentSell(node));

		return sellOther;

	}

}
