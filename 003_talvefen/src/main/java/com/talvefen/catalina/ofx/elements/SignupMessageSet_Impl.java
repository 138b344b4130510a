/*
 * Reads a SIGNUPMSGSET node, parsing its SIGNUPMSGSETV1 child with a new SignupMessageSetV1_Impl
 * instance.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SignupMessageSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a SIGNUPMSGSET entry of a profile's message set list.
 */
public class SignupMessageSet_Impl {

	public static SignupMessageSet process(Node n) throws CatalinaOFXException {
		SignupMessageSet o = new SignupMessageSet();
		NodeList nodes = n.getChildNodes();
		// A node with no children throws.
		if (nodes == null || nodes.getLength() == 0)
			throw new CatalinaOFXException("Invalid OFX data");

		for (int index = 0; index < nodes.getLength(); index++) {
			if (nodes.item(index) == null) continue;
			// If SIGNUPMSGSETV1 appears more than once, the last result replaces the earlier ones;
			// if it is absent, the field stays unset.
			if (nodes.item(index).getNodeName().equalsIgnoreCase("SIGNUPMSGSETV1"))
				o.setSIGNUPMSGSETV1(new SignupMessageSetV1_Impl().process(nodes.item(index)));
		}
		return o;
	}
}
