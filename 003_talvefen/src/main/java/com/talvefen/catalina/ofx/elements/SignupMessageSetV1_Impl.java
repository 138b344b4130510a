/*
 * Reads a signup message set node into a SignupMessageSetV1. The base class's process receives the
 * new object and the node first; then an else-if chain over the children hands the three
 * enrollment aggregates to their own parsers and turns the three flag elements into BooleanType
 * values.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.SignupMessageSetV1;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignupMessageSetV1_Impl extends AbstractMessageSetVersion_Impl {

	/*
	 * SIGNUPMSGSETV1 CLIENTENROLL WEBENROLL OTHERENROLL CHGUSERINFO AVAILACCTS
	 * CLIENTACTREQ
	 */
	public SignupMessageSetV1 process(Node n) throws CatalinaOFXException {

		String sNodeName = null;
		String sNodeValue = null;
		SignupMessageSetV1 smsv1 = new SignupMessageSetV1();

		// Runs before the child loop, on the same object this method returns; process is an
		// instance method, unlike the static parsers, because it calls into the base class here.
		super.process(smsv1, n);

		NodeList nodes = n.getChildNodes();
		if ((nodes != null) && (nodes.getLength() != 0)) {
			for (int index = 0; index < nodes.getLength(); index++) {
				if (nodes.item(index) != null) {
					sNodeName = nodes.item(index).getNodeName();

					if (sNodeName.equals("#text")) {
						// skip
						continue;
					}

					if (sNodeName.equalsIgnoreCase("CLIENTENROLL")) {
						smsv1.setCLIENTENROLL(ClientEnroll_Impl.process(nodes.item(index)));
					} else if (sNodeName.equalsIgnoreCase("WEBENROLL")) {
						smsv1.setWEBENROLL(WebEnroll_Impl.process(nodes.item(index)));
					} else if (sNodeName.equalsIgnoreCase("OTHERENROLL")) {
						smsv1.setOTHERENROLL(OtherEnroll_Impl.process(nodes.item(index)));
					} else if (sNodeName.equalsIgnoreCase("CHGUSERINFO")) {
						// The text is read only for the flag elements, and text rejected by
						// StringUtils.isValid leaves the flag unset instead of reaching
						// BooleanType.fromValue.
						sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));
						if (StringUtils.isValid(sNodeValue)) {
							smsv1.setCHGUSERINFO(BooleanType.fromValue(sNodeValue));
						}
					} else if (sNodeName.equalsIgnoreCase("AVAILACCTS")) {
						sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));
						if (StringUtils.isValid(sNodeValue)) {
							smsv1.setAVAILACCTS(BooleanType.fromValue(sNodeValue));
						}
					} else if (sNodeName.equalsIgnoreCase("CLIENTACTREQ")) {
						sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));
						if (StringUtils.isValid(sNodeValue)) {
							smsv1.setCLIENTACTREQ(BooleanType.fromValue(sNodeValue));
						}
					}

				}
			}
		} else {
			throw new CatalinaOFXException("Invalid OFX data");
		}
		return smsv1;
	}
}
