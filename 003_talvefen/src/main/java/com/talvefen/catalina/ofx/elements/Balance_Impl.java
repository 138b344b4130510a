/*
 * Maps one BAL element onto a Balance. NAME, DESC, VALUE and DTASOF are copied as text, BALTYPE is
 * converted through BalanceEnum.fromValue, and a CURRENCY child is parsed by Currency_Impl.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.Balance;
import com.talvefen.catalina.ofx.generated.BalanceEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Balance_Impl
{
	static Balance process(Node node) throws CatalinaOFXException
	{
		Balance o = new Balance();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			if(sNodeName.equalsIgnoreCase("name"))
				o.setNAME(sNodeValue);
			if(sNodeName.equalsIgnoreCase("desc"))
				o.setDESC(sNodeValue);
			// The text reaches fromValue exactly as found, with no case change and no
			// StringUtils.isValid guard. ACCTTYPE in BankAccount_Impl, by contrast, is upper-cased
			// and guarded.
			if(sNodeName.equalsIgnoreCase("baltype"))
				o.setBALTYPE(BalanceEnum.fromValue(sNodeValue));
			if(sNodeName.equalsIgnoreCase("value"))
				o.setVALUE(sNodeValue);
			if(sNodeName.equalsIgnoreCase("dtasof"))
				o.setDTASOF(sNodeValue);
			// CURRENCY is a nested element, so the child node itself is passed on rather than its
			// text.
			if(sNodeName.equalsIgnoreCase("currency"))
				o.setCURRENCY(Currency_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
