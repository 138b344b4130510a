/*
 * Builds a StatementTransactionResponse from a STMTTRNRS node. The inherited process fills the
 * shared wrapper fields using the caller's exceptions list. The STMTRS child is then handed to
 * StatementResponse_Impl.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.StatementTransactionResponse;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a STMTTRNRS: the shared transaction wrapper fields, then the STMTRS statement.
 */
public class StatementTransactionResponse_Impl extends AbstractTransactionResponse_Impl
{
	StatementTransactionResponse process(Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		StatementTransactionResponse o = new StatementTransactionResponse();
		// Resolves to the inherited three-argument process, not to this two-argument method.
		process(o, node, exceptions);

		NodeList childNodes = node.getChildNodes();
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			// Without STMTRS the response is returned with no statement; with several, the last
			// one is kept.
			if(childNodes.item(i).getNodeName().equalsIgnoreCase("STMTRS"))
				o.setSTMTRS(StatementResponse_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
