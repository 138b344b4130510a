/*
 * Collects the message sets under a message set list node into MessageSetList.getContent. Each
 * SIGNUPMSGSET child becomes an object via SignupMessageSet_Impl, and every other child adds
 * nothing. Unlike the other parsers, no text is read from the children.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.MessageSetList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * List of OFX message sets
 * 
 * Only SIGNUPMSGSET is added to the content; the other message sets
 * (PRESDLVMSGSET,WIREXFERMSGSET,BILLPAYMSGSET,BANKMSGSET,LOANMSGSET,EMAILMSGSET,TAX1099MSGSET
 * ,
 * TAXW2MSGSET,IMAGEMSGSET,CREDITCARDMSGSET,PRESDIRMSGSET,PROFMSGSET,INVSTMTMSGSET,SIGNONMSGSET,SECLISTMSGSET
 * ,
 * TAX1098MSGSET,INTERXFERMSGSET) are not supported and are skipped
 * 
 */
public class MessageSetList_Impl {

	/**
	 * Throws CatalinaOFXException when the node has no child nodes. A list holding only other sets
	 * returns an empty content list.
	 */
	public static MessageSetList process(Node sNode) throws CatalinaOFXException {
		MessageSetList oElement = new MessageSetList();
		/* Children */
		NodeList oChildren = sNode.getChildNodes();
		if (oChildren == null || oChildren.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < oChildren.getLength(); i++) {
				if (oChildren.item(i) == null) {
					continue;
				}
				String sNodeName = oChildren.item(i).getNodeName();
				if (sNodeName.equals("#text")) {
					continue;
				}
				// Names are compared with case-sensitive equals here, unlike the equalsIgnoreCase
				// checks in the other parsers, so a lower-case signupmsgset is not picked up.
				// Several SIGNUPMSGSET children each add an entry, in document order.
				if (sNodeName.equals("SIGNUPMSGSET")) {
					oElement.getContent().add(
					        SignupMessageSet_Impl.process(oChildren.item(i)));
				}
				// The listed set names lead to continue. Since this is the loop's last statement,
				// they end up handled like any other unmatched name and are skipped without being
				// parsed.
				if (sNodeName.equals("PRESDLVMSGSET")
				        || sNodeName.equals("WIREXFERMSGSET")
				        || sNodeName.equals("BILLPAYMSGSET")
				        || sNodeName.equals("BANKMSGSET")
				        || sNodeName.equals("LOANMSGSET")
				        || sNodeName.equals("EMAILMSGSET")
				        || sNodeName.equals("TAX1099MSGSET")
				        || sNodeName.equals("TAXW2MSGSET")
				        || sNodeName.equals("IMAGEMSGSET")
				        || sNodeName.equals("CREDITCARDMSGSET")
				        || sNodeName.equals("PRESDIRMSGSET")
				        || sNodeName.equals("PROFMSGSET")
				        || sNodeName.equals("INVSTMTMSGSET")
				        || sNodeName.equals("SIGNONMSGSET")
				        || sNodeName.equals("SECLISTMSGSET")
				        || sNodeName.equals("TAX1098MSGSET")
				        || sNodeName.equals("INTERXFERMSGSET")) {
					continue;
				}
			}
			return oElement;
		}
	}

}
