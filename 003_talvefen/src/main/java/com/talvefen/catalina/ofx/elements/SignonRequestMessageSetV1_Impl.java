/*
 * Converts the sign-on request message set between a DOM element and OFX text. process walks the
 * element's children and hands SONRQ to SignonRequest_Impl. It stops with an exception on PIN
 * change or challenge requests. toXML writes the wrapper tags around SignonRequest_Impl's
 * rendering of the request.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SignonRequest;
import com.talvefen.catalina.ofx.generated.SignonRequestMessageSetV1;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @see com.talvefen.catalina.ofx.generated.SignonRequestMessageSetV1
 * 
 */
public class SignonRequestMessageSetV1_Impl {

	/**
	 * 
	 * @param node
	 * @return Signon request message set V1 element
	 * @throws CatalinaOFXException
	 */
	static SignonRequestMessageSetV1 process(Node node)
			throws CatalinaOFXException {
		SignonRequestMessageSetV1 signOnRequestMessageV1 = new SignonRequestMessageSetV1();

		NodeList nodeList = node.getChildNodes();
		if (nodeList == null || nodeList.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");

		}

		for (int index = 0; index < nodeList.getLength(); index++) {

			if (nodeList.item(index) == null)
				continue;

			String tagName = nodeList.item(index).getNodeName();

			if (tagName.equals("#text"))
				continue;

			// These checks are separate ifs, not else-ifs. Each child is tested against every
			// name, and a repeated SONRQ calls the setter again.
			if (tagName.equalsIgnoreCase("sonrq"))
				signOnRequestMessageV1.setSONRQ(SignonRequest_Impl
						.process(nodeList.item(index)));

			// PIN change and challenge requests are rejected
			if (tagName.equalsIgnoreCase("pinchtrnrq"))
				throw new CatalinaOFXException(tagName + ": Not Supported");

			// The throw ends the whole parse, so a SONRQ read earlier in the loop is discarded
			// along with the object.
			if (tagName.equalsIgnoreCase("challengetrnrq"))
				throw new CatalinaOFXException(tagName + ": Not Supported");

		}

		return signOnRequestMessageV1;

	}

	public static String toXML(SignonRequestMessageSetV1 signonMessage) {

		StringBuffer finalBuffer = new StringBuffer();

		// The wrapper tags are written even when the message or its request is null, so a null
		// message yields "<SIGNONMSGSRQV1>\n</SIGNONMSGSRQV1>\n".
		finalBuffer.append("<SIGNONMSGSRQV1>");
		finalBuffer.append("\n");
		if (signonMessage != null) {

			SignonRequest signonRequest = signonMessage.getSONRQ();

			if (signonRequest != null)
				finalBuffer.append(SignonRequest_Impl.toXML(signonRequest));

		}
		finalBuffer.append("</SIGNONMSGSRQV1>");
		finalBuffer.append("\n");
		return finalBuffer.toString();

	}

}
