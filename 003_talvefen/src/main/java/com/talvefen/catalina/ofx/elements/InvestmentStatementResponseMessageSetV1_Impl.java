/*
 * Reads an INVSTMTMSGSRSV1 message set and passes each INVSTMTTRNRS child to processTransaction,
 * adding the result to the set's mixed response list. processTransaction reuses
 * AbstractTransactionResponse_Impl for the wrapper fields, then parses the INVSTMTRS statement.
 * Exceptions recorded in the local list are held until every child has been read; then the first
 * one is thrown.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXNotSupported;
import com.talvefen.catalina.ofx.generated.InvestmentStatementResponseMessageSetV1;
import com.talvefen.catalina.ofx.generated.InvestmentStatementTransactionResponse;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an INVSTMTMSGSRSV1 node. Only statement responses are parsed; an error status in one of
 * them is thrown, since this handler has no list to collect it in.
 */
public class InvestmentStatementResponseMessageSetV1_Impl
{
	static InvestmentStatementResponseMessageSetV1 process(Node node) throws CatalinaOFXException
	{
		InvestmentStatementResponseMessageSetV1 o = new InvestmentStatementResponseMessageSetV1();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		// A local list no caller can see, so anything recorded in it ends the parse as a throw
		// after the loop.
		Vector<CatalinaOFXException> exceptions = new Vector<CatalinaOFXException>();
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			// Text nodes between elements are skipped before any name is compared.
			if(sNodeName.equals("#text")) continue;
			if(sNodeName.equalsIgnoreCase("INVSTMTTRNRS"))
				o.getINVSTMTTRNRSOrINVSTMTENDTRNRSOrINVMAILTRNRS().add(processTransaction(childNodes.item(i), exceptions));
			// Statement end, mail and mail sync responses end the whole parse with
			// CatalinaOFXNotSupported, discarding what was read so far.
			if(sNodeName.equalsIgnoreCase("INVSTMTENDTRNRS") || sNodeName.equalsIgnoreCase("INVMAILTRNRS")
					|| sNodeName.equalsIgnoreCase("INVMAILSYNCRS"))
				throw new CatalinaOFXNotSupported(sNodeName+": Not Supported");
		}
		// Only the first recorded exception is thrown; any later ones are dropped.
		if(exceptions.size()>0)
			throw exceptions.get(0);
		return o;
	}

	private static InvestmentStatementTransactionResponse processTransaction(Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		InvestmentStatementTransactionResponse o = new InvestmentStatementTransactionResponse();
		// A fresh wrapper parser is created because this class does not extend
		// AbstractTransactionResponse_Impl.
		new AbstractTransactionResponse_Impl().process(o, node, exceptions);

		NodeList childNodes = node.getChildNodes();
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			// Without an INVSTMTRS child the response keeps no statement.
			if(childNodes.item(i).getNodeName().equalsIgnoreCase("INVSTMTRS"))
				o.setINVSTMTRS(InvestmentStatementResponse_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
