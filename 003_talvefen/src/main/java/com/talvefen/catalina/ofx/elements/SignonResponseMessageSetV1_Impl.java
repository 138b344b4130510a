/*
 * Parses a sign-on response message set node by walking its children and delegating SONRS to
 * SignonResponse_Impl. The PIN change and challenge transaction wrappers are refused, and any
 * other element is skipped.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SignonResponseMessageSetV1;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignonResponseMessageSetV1_Impl {
	/*
	 * SIGNONMSGSRSV1 SONRS PINCHTRNRS CHALLENGETRNRS
	 */
	static SignonResponseMessageSetV1 process(Node n) throws CatalinaOFXException {
		String sNodeName = null;
		SignonResponseMessageSetV1 srms = new SignonResponseMessageSetV1();
		NodeList nodes = n.getChildNodes();
		if ((nodes != null) && (nodes.getLength() != 0)) {
			for (int index = 0; index < nodes.getLength(); index++) {
				if (nodes.item(index) != null) {
					sNodeName = nodes.item(index).getNodeName();

					if (sNodeName.equals("#text")) {
						// skip
						continue;
					}
					if (sNodeName.equalsIgnoreCase("sonrs")) {
						srms.setSONRS(SignonResponse_Impl.process(nodes.item(index)));
					}

					// not supported
					if (sNodeName.equalsIgnoreCase("pinchtrnrs")) {
						// Throwing here aborts the whole parse, discarding any SONRS already read,
						// and the message keeps the element name as it appeared in the input.
						throw new CatalinaOFXException(sNodeName + ": Not Supported");
					}
					if (sNodeName.equalsIgnoreCase("challengetrnrs")) {
						throw new CatalinaOFXException(sNodeName + ": Not Supported");
					}
				}
			}
		} else {
			throw new CatalinaOFXException("Invalid OFX data");
		}
		return srms;
	}
}
