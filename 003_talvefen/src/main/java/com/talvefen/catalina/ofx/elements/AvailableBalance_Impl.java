/*
 * Reads an available-balance element into an AvailableBalance, keeping BALAMT and DTASOF exactly
 * as the text found in the document.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AvailableBalance;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AvailableBalance_Impl
{
	static AvailableBalance process(Node node) throws CatalinaOFXException
	{
		AvailableBalance o = new AvailableBalance();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			// Lower-case literals still match because the comparison ignores case. The amount is
			// stored without numeric parsing, so "-12.50" stays the string "-12.50".
			if(sNodeName.equalsIgnoreCase("balamt"))
				o.setBALAMT(sNodeValue);
			if(sNodeName.equalsIgnoreCase("dtasof"))
				o.setDTASOF(sNodeValue);
		}
		return o;
	}
}
