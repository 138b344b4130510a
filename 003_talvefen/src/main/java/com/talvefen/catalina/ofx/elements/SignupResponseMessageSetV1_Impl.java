/*
 * Each ACCTINFOTRNRS child goes through processAccountInfo, which takes the shared wrapper fields
 * from AbstractTransactionResponse_Impl and the ACCTINFORS body from AccountInfoResponse_Impl. The
 * resulting AccountInfoTransactionResponse is appended to the set's mixed response list.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AccountInfoTransactionResponse;
import com.talvefen.catalina.ofx.generated.SignupResponseMessageSetV1;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a SIGNUPMSGSRSV1 node. Only account information responses (ACCTINFOTRNRS) are parsed;
 * the other signup responses are skipped.
 */
public class SignupResponseMessageSetV1_Impl
{
	static SignupResponseMessageSetV1 process(Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		SignupResponseMessageSetV1 o = new SignupResponseMessageSetV1();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		// Children are visited in document order, so the list keeps the order of the ACCTINFOTRNRS
		// elements.
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			// The name match ignores case, so acctinfotrnrs is read as well.
			if(childNodes.item(i).getNodeName().equalsIgnoreCase("ACCTINFOTRNRS"))
				o.getENROLLTRNRSOrACCTINFOTRNRSOrCHGUSERINFOTRNRS().add(processAccountInfo(childNodes.item(i), exceptions));
		}
		return o;
	}

	private static AccountInfoTransactionResponse processAccountInfo(Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		AccountInfoTransactionResponse o = new AccountInfoTransactionResponse();
		// The caller's exceptions list is handed to the wrapper parser; nothing here reads it.
		new AbstractTransactionResponse_Impl().process(o, node, exceptions);

		NodeList childNodes = node.getChildNodes();
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			// A response with no ACCTINFORS child is still added to the list, with ACCTINFORS
			// unset.
			if(childNodes.item(i).getNodeName().equalsIgnoreCase("ACCTINFORS"))
				o.setACCTINFORS(AccountInfoResponse_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
