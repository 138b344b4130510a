/*
 * Reads a PROFMSGSRSV1 message set. Each PROFTRNRS child becomes a ProfileTransactionResponse,
 * with its wrapper fields from AbstractTransactionResponse_Impl and its PROFRS body from
 * ProfileResponse_Impl. The caller's exceptions list is passed down to the wrapper parser and is
 * never checked here.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.ProfileResponseMessageSetV1;
import com.talvefen.catalina.ofx.generated.ProfileTransactionResponse;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a PROFMSGSRSV1 node: each PROFTRNRS with its PROFRS profile.
 */
public class ProfileResponseMessageSetV1_Impl
{
	static ProfileResponseMessageSetV1 process(Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		ProfileResponseMessageSetV1 o = new ProfileResponseMessageSetV1();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		// Every PROFTRNRS is appended in document order; other children are ignored.
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			if(childNodes.item(i).getNodeName().equalsIgnoreCase("PROFTRNRS"))
				o.getPROFTRNRS().add(processProfile(childNodes.item(i), exceptions));
		}
		return o;
	}

	private static ProfileTransactionResponse processProfile(Node node,Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException
	{
		ProfileTransactionResponse o = new ProfileTransactionResponse();
		// Wrapper fields are read first, and the caller's exceptions list is handed to that
		// parser.
		new AbstractTransactionResponse_Impl().process(o, node, exceptions);

		NodeList childNodes = node.getChildNodes();
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			// If there is no PROFRS child, the profile stays unset.
			if(childNodes.item(i).getNodeName().equalsIgnoreCase("PROFRS"))
				o.setPROFRS(ProfileResponse_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
