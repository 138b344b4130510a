/*
 * Fills the MSGSETCORE part of a message set version object passed in, reading from an OFX node.
 * Subclasses call it with the object they are building.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AbstractMessageSetVersion;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shared part of the message set version parsers: the MSGSETCORE block.
 */
public abstract class AbstractMessageSetVersion_Impl {

	protected AbstractMessageSetVersion process(AbstractMessageSetVersion o, Node n) throws CatalinaOFXException {
		NodeList nodes = n.getChildNodes();
		// A node with no children is rejected rather than returning the object untouched.
		if (nodes == null || nodes.getLength() == 0)
			throw new CatalinaOFXException("Invalid OFX data");

		for (int index = 0; index < nodes.getLength(); index++) {
			if (nodes.item(index) == null) continue;
			// Each MSGSETCORE child is parsed; if several occur, the last one's result is kept.
			if (nodes.item(index).getNodeName().equalsIgnoreCase("MSGSETCORE"))
				o.setMSGSETCORE(MessageSetCore_Impl.process(nodes.item(index)));
		}
		// Returns the same object that was passed in.
		return o;
	}
}
