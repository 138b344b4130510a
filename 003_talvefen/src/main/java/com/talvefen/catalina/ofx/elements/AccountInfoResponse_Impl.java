/*
 * Builds an AccountInfoResponse from its DOM element. DTACCTUP is copied as text, and each
 * ACCTINFO child is handed to AccountInfo_Impl, with the results appended in document order.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AccountInfoResponse;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AccountInfoResponse_Impl
{
	public static AccountInfoResponse process(Node node) throws CatalinaOFXException
	{
		AccountInfoResponse o = new AccountInfoResponse();
		NodeList childNodes = node.getChildNodes();
		// Only a missing child list is rejected. An element with no children yields a response
		// with an empty account list, whereas most sibling parsers also reject zero length.
		if(childNodes==null)
			throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			if(sNodeName.equalsIgnoreCase("DTACCTUP"))
				o.setDTACCTUP(sNodeValue);
			if(sNodeName.equalsIgnoreCase("ACCTINFO"))
				o.getACCTINFO().add(AccountInfo_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
