/*
 * Builds a CreditCardStatementTransactionResponse from a CCSTMTTRNRS node. The inherited process
 * fills the shared wrapper fields and receives the caller's exceptions list. The CCSTMTRS child is
 * then handed to CreditCardStatementResponse_Impl.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.CreditCardStatementTransactionResponse;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a CCSTMTTRNRS: the shared transaction wrapper fields, then the CCSTMTRS statement.
 */
public class CreditCardStatementTransactionResponse_Impl extends AbstractTransactionResponse_Impl
{
	CreditCardStatementTransactionResponse process(Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		CreditCardStatementTransactionResponse o = new CreditCardStatementTransactionResponse();
		process(o, node, exceptions);

		NodeList childNodes = node.getChildNodes();
		// A node without a CCSTMTRS child yields a response with no statement; with several, the
		// last one parsed is kept.
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			if(childNodes.item(i).getNodeName().equalsIgnoreCase("CCSTMTRS"))
				o.setCCSTMTRS(CreditCardStatementResponse_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
