/*
 * Parses the bank message-set element of an OFX response. Each STMTTRNRS child becomes a statement
 * transaction response, parsed with the caller's exceptions vector so that status errors inside it
 * are collected rather than thrown. Any of the other bank transaction or sync responses listed
 * here aborts the whole parse with CatalinaOFXNotSupported.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXNotSupported;
import com.talvefen.catalina.ofx.generated.BankResponseMessageSetV1;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BankResponseMessageSetV1_Impl
{
	static BankResponseMessageSetV1 process(Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		BankResponseMessageSetV1 o = new BankResponseMessageSetV1();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			// Each result goes into the single mixed STMTTRNRS/STMTENDTRNRS/INTRATRNRS list in
			// document order, and a new StatementTransactionResponse_Impl instance is made for
			// each child.
			if(sNodeName.equalsIgnoreCase("STMTTRNRS"))
				o.getSTMTTRNRSOrSTMTENDTRNRSOrINTRATRNRS().add(new StatementTransactionResponse_Impl().process(childNodes.item(i),exceptions));
			// Children are handled in document order, so statements that come before an
			// unsupported element are parsed but lost when this throws. Tag names outside this
			// list are passed over silently.
			if(sNodeName.equalsIgnoreCase("INTRATRNRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
			if(sNodeName.equalsIgnoreCase("STPCHKSYNCRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
			if(sNodeName.equalsIgnoreCase("RECINTRATRNRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
			if(sNodeName.equalsIgnoreCase("BANKMAILSYNCRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
			if(sNodeName.equalsIgnoreCase("BANKMAILTRNRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
			if(sNodeName.equalsIgnoreCase("STMTENDTRNRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
			if(sNodeName.equalsIgnoreCase("INTRASYNCRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
			if(sNodeName.equalsIgnoreCase("RECINTRASYNCRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
			if(sNodeName.equalsIgnoreCase("STPCHKTRNRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
		}
		return o;
	}
}
