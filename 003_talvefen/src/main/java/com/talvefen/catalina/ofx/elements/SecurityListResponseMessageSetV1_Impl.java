/*
 * Reads a SECLISTMSGSRSV1 node into a SecurityListResponseMessageSetV1 by handing its SECLIST
 * child to SecurityList_Impl.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SecurityListResponseMessageSetV1;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a SECLISTMSGSRSV1 node: the SECLIST with the securities the statement refers to.
 */
public class SecurityListResponseMessageSetV1_Impl
{
	static SecurityListResponseMessageSetV1 process(Node node) throws CatalinaOFXException
	{
		SecurityListResponseMessageSetV1 o = new SecurityListResponseMessageSetV1();
		NodeList childNodes = node.getChildNodes();
		// An empty node throws; a node whose children include no SECLIST returns a set with
		// SECLIST unset.
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			// With several SECLIST children, the last one parsed is kept.
			if(childNodes.item(i).getNodeName().equalsIgnoreCase("SECLIST"))
				o.setSECLIST(SecurityList_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
