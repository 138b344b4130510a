/*
 * Fills the transaction-wrapper fields shared by OFX transaction responses (TRNUID, STATUS and
 * CLTCOOKIE) into a response object that the caller creates. It then checks the parsed status. A
 * status whose severity is ERROR does not stop parsing. Instead it becomes a
 * CatalinaOFXSignUpException appended to the caller's exceptions vector, and the same object is
 * returned so the caller can go on and report the collected errors afterwards.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.catalina.ofx.generated.AbstractTransactionResponse;
import com.talvefen.catalina.ofx.generated.SeverityEnum;
import com.talvefen.catalina.ofx.generated.Status;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractTransactionResponse_Impl extends AbstractTransactionResponse
{
	/**
	 * Returns o itself; a field whose tag is absent from the node keeps whatever value o already
	 * had.
	 */
	AbstractTransactionResponse process(AbstractTransactionResponse o,Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		NodeList childNodes = node.getChildNodes();
		// The wrapper must have at least one child node, whitespace included, or parsing stops
		// with "Invalid OFX data" rather than returning a blank response.
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			// "#text" is the DOM name for text nodes, such as whitespace between tags, so skipping
			// them leaves only elements to match.
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			// Tag names match case-insensitively, so "trnuid" and "TRNUID" are both accepted; if a
			// tag repeats, the last occurrence wins.
			if(sNodeName.equalsIgnoreCase("TRNUID"))
				o.setTRNUID(sNodeValue);
			if(sNodeName.equalsIgnoreCase("STATUS"))
				o.setSTATUS(Status_Impl.process(childNodes.item(i)));
			if(sNodeName.equalsIgnoreCase("CLTCOOKIE"))
				o.setCLTCOOKIE(sNodeValue);
		}
		
		//error?
		Status status = o.getSTATUS();
		// A missing STATUS, or any severity other than ERROR, adds nothing to the exceptions
		// vector.
		if(status!=null && status.getSEVERITY()==SeverityEnum.ERROR)
		{
			// For example, code 2000 with message "Bad login" yields "Unable to download data:
			// 2000", then a new line, then "Message:Bad login".
			String error = "Unable to download data: "+status.getCODE();
			if(status.getMESSAGE()!=null)
				error+="\nMessage:"+status.getMESSAGE();
			exceptions.add(new CatalinaOFXSignUpException(error));
		}
		return o;
	}
}
