/*
 * Reads a bank transaction list. DTSTART and DTEND are kept as text, and each STMTTRN child is
 * parsed by StatementTransaction_Impl and appended to the STMTTRN list in document order.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BankTransactionList;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BankTransactionList_Impl
{
	static BankTransactionList process(Node node) throws CatalinaOFXException
	{
		BankTransactionList o = new BankTransactionList();
		NodeList childNodes = node.getChildNodes();
		// Even a list with no transactions must contain some child node, such as the date tags or
		// whitespace, or this throws.
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");
		
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			if(sNodeName.equalsIgnoreCase("dtstart"))
				o.setDTSTART(sNodeValue);
			if(sNodeName.equalsIgnoreCase("dtend"))
				o.setDTEND(sNodeValue);
			if(sNodeName.equalsIgnoreCase("stmttrn"))
				o.getSTMTTRN().add(StatementTransaction_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
