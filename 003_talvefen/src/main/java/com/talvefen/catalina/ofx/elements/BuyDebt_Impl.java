/*
 * Builds a BuyDebt from a debt-purchase element. The common buy fields come from
 * processInvestmentBuy, inherited from AbstractInvestmentBuyTransaction_Impl, and this class adds
 * only ACCRDINT.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BuyDebt;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuyDebt_Impl extends AbstractInvestmentBuyTransaction_Impl
{
	public static BuyDebt process(Node node) throws CatalinaOFXException
	{
		BuyDebt o = new BuyDebt();
		// The shared buy part is parsed from the same node before the empty-children check below,
		// so whatever that method does with an empty element happens first.
		o.setINVBUY(processInvestmentBuy(node));
		
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");
		
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			// ACCRDINT is stored as raw text, and only when StringUtils.isValid accepts it; this
			// loop ignores every other child.
			if(sNodeName.equalsIgnoreCase("accrdint") && StringUtils.isValid(sNodeValue))
				o.setACCRDINT(sNodeValue);
		}
		return o;
	}
}
