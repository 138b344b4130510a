/*
 * Reads the common description of one OFX message set into a MessageSetCore by scanning the node's
 * direct children and matching tag names case-insensitively. Strings are copied as they are.
 * OFXSEC, TRANSPSEC, SYNCMODE, REFRESHSUPT and RESPFILEER are converted to their enum types.
 * LANGUAGE may occur several times and is collected into a list.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.MessageSetCore;
import com.talvefen.catalina.ofx.generated.SecurityEnum;
import com.talvefen.catalina.ofx.generated.SyncEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Description of a single OFX message set
 * 
 * 
 */
public class MessageSetCore_Impl {

	/**
	 * A node with no child nodes raises CatalinaOFXException, and tags not named below are
	 * ignored.
	 */
	public static MessageSetCore process(Node sNode) throws CatalinaOFXException {
		MessageSetCore oElement = new MessageSetCore();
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
				// No branch here checks StringUtils.isValid, so the text of every matched tag,
				// whatever makeString returns, is stored or passed to fromValue as is.
				String sNodeValue = StringUtils.makeString(XMLUtil
				        .getNodeText(oChildren.item(i)));
				if (sNodeName.equalsIgnoreCase("VER")) {
					oElement.setVER(sNodeValue);
				} else if (sNodeName.equalsIgnoreCase("URL")) {
					oElement.setURL(sNodeValue);
				} else if (sNodeName.equalsIgnoreCase("OFXSEC")) {
					oElement.setOFXSEC(SecurityEnum.fromValue(sNodeValue));
				} else if (sNodeName.equalsIgnoreCase("TRANSPSEC")) {
					oElement.setTRANSPSEC(BooleanType.fromValue(sNodeValue));
				} else if (sNodeName.equalsIgnoreCase("SIGNONREALM")) {
					oElement.setSIGNONREALM(sNodeValue);
				} else if (sNodeName.equalsIgnoreCase("LANGUAGE")) {
					// Each LANGUAGE child is appended in document order, so two LANGUAGE tags give
					// a list of two entries. Every other field keeps only the last value seen.
					oElement.getLANGUAGE().add(sNodeValue);
				} else if (sNodeName.equalsIgnoreCase("SYNCMODE")) {
					oElement.setSYNCMODE(SyncEnum.fromValue(sNodeValue));
				} else if (sNodeName.equalsIgnoreCase("REFRESHSUPT")) {
					oElement.setREFRESHSUPT(BooleanType.fromValue(sNodeValue));
				} else if (sNodeName.equalsIgnoreCase("RESPFILEER")) {
					oElement.setRESPFILEER(BooleanType.fromValue(sNodeValue));
				} else if (sNodeName.equalsIgnoreCase("SPNAME")) {
					oElement.setSPNAME(sNodeValue);
				}
			}
			return oElement;
		}
	}

}
