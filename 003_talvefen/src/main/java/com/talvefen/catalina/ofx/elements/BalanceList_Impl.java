/*
 * Collects the BAL children of a balance-list element, parsing each one with Balance_Impl and
 * appending it to the BAL list in document order.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BalanceList;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BalanceList_Impl
{
	static BalanceList process(Node node) throws CatalinaOFXException
	{
		BalanceList o = new BalanceList();
		NodeList childNodes = node.getChildNodes();
		// There does not need to be any Balances
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			if(sNodeName.equalsIgnoreCase("bal"))
				o.getBAL().add(Balance_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
