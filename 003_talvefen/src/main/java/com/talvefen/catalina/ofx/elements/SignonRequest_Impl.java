/*
 * Maps the children of a sign-on request node to and from a SignonRequest object. process walks
 * the DOM children of the node, reads each element's text and stores it through the setter chosen
 * by a case-insensitive name match, handing the FI aggregate to FinancialInstitution_Impl. toXML
 * goes the other way, building SGML-style OFX text in which each leaf tag has no closing tag and
 * only the outer SONRQ pair is closed.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.SignonRequest;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignonRequest_Impl {

	/*
	 * SONRQ LANGUAGE DTCLIENT USERID USERPASS USERKEY GENUSERKEY FI
	 * SESSCOOKIE APPID APPVER CLIENTUID USERCRED1 USERCRED2 AUTHTOKEN ACCESSKEY
	 */
	static SignonRequest process(Node n) throws CatalinaOFXException {
		String sNodeName = null;
		String sNodeValue = null;
		SignonRequest sr = new SignonRequest();

		// A node with no child nodes at all is rejected with "Invalid OFX data" instead of
		// yielding an empty request.
		NodeList nodes = n.getChildNodes();
		if ((nodes != null) && (nodes.getLength() != 0)) {
			for (int index = 0; index < nodes.getLength(); index++) {
				if (nodes.item(index) != null) {
					sNodeName = nodes.item(index).getNodeName();

					// Whitespace between tags arrives as "#text" nodes; any other node type, such
					// as a comment, falls through, matches none of the names below and is ignored.
					if (sNodeName.equals("#text")) {
						// skip
						continue;
					}
					// The text is read for every element, including FI where it goes unused, so it
					// is ready for whichever branch below matches.
					sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));

					// The checks are independent ifs rather than an else-if chain; the names
					// differ, so at most one branch runs, and a name listed nowhere is skipped
					// without error.
					if (sNodeName.equalsIgnoreCase("dtclient")) {
						sr.setDTCLIENT(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("userid")) {
						sr.setUSERID(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("userpass")) {
						sr.setUSERPASS(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("userkey")) {
						sr.setUSERKEY(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("genuserkey")) {
						// GENUSERKEY is the only element here converted to the BooleanType enum;
						// every other leaf is stored as raw text.
						sr.setGENUSERKEY(BooleanType.fromValue(sNodeValue));
					}
					if (sNodeName.equalsIgnoreCase("language")) {
						sr.setLANGUAGE(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("fi")) {
						// FI is an aggregate, so the child node itself is parsed rather than its
						// text.
						sr.setFI(FinancialInstitution_Impl.process(nodes.item(index)));
					}
					if (sNodeName.equalsIgnoreCase("sesscookie")) {
						sr.setSESSCOOKIE(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("appid")) {
						sr.setAPPID(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("appver")) {
						sr.setAPPVER(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("clientuid")) {
						sr.setCLIENTUID(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("usercred1")) {
						sr.setUSERCRED1(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("usercred2")) {
						sr.setUSERCRED2(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("authtoken")) {
						sr.setAUTHTOKEN(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("accesskey")) {
						sr.setACCESSKEY(sNodeValue);
					}
				}
			}
		} else {
			throw new CatalinaOFXException("Invalid OFX data");
		}
		return sr;
	}

	public static Object toXML(SignonRequest signon) {
		StringBuffer sb = new StringBuffer();

		// The sequence of the appends below fixes the order of the elements in the output, with FI
		// placed between LANGUAGE and SESSCOOKIE.
		sb.append("<SONRQ>").append("\n");
		// A text field that StringUtils.isValid rejects produces no tag at all; for example a
		// USERID of jdoe adds the line <USERID>jdoe, with no closing tag because the sgml flag is
		// true.
		if (StringUtils.isValid(signon.getDTCLIENT())) {
			SimpleXMLWriter.writeNode(sb, "dtclient", signon.getDTCLIENT(), true);
		}
		if (StringUtils.isValid(signon.getUSERID())) {
			SimpleXMLWriter.writeNode(sb, "userid", signon.getUSERID(), true);
		}
		if (StringUtils.isValid(signon.getUSERPASS())) {
			SimpleXMLWriter.writeNode(sb, "userpass", signon.getUSERPASS(), true);
		}
		if (StringUtils.isValid(signon.getUSERKEY())) {
			SimpleXMLWriter.writeNode(sb, "userkey", signon.getUSERKEY(), true);
		}
		// GENUSERKEY is an enum, so it is tested for null and written through value() instead of
		// the string check.
		if (signon.getGENUSERKEY() != null) {
			SimpleXMLWriter.writeNode(sb, "genuserkey", signon.getGENUSERKEY().value(), true);
		}
		if (StringUtils.isValid(signon.getLANGUAGE())) {
			SimpleXMLWriter.writeNode(sb, "language", signon.getLANGUAGE(), true);
		}
		if (signon.getFI() != null) {
			sb.append(FinancialInstitution_Impl.toXML(signon.getFI()));
		}

		if (StringUtils.isValid(signon.getSESSCOOKIE())) {
			SimpleXMLWriter.writeNode(sb, "sesscookie", signon.getSESSCOOKIE(), true);
		}

		if (StringUtils.isValid(signon.getAPPID())) {
			SimpleXMLWriter.writeNode(sb, "appid", signon.getAPPID(), true);
		}

		if (StringUtils.isValid(signon.getAPPVER())) {
			SimpleXMLWriter.writeNode(sb, "appver", signon.getAPPVER(), true);
		}

		if (StringUtils.isValid(signon.getCLIENTUID())) {
			SimpleXMLWriter.writeNode(sb, "clientuid", signon.getCLIENTUID(), true);
		}

		if (StringUtils.isValid(signon.getUSERCRED1())) {
			SimpleXMLWriter.writeNode(sb, "usercred1", signon.getUSERCRED1(), true);
		}

		if (StringUtils.isValid(signon.getUSERCRED2())) {
			SimpleXMLWriter.writeNode(sb, "usercred2", signon.getUSERCRED2(), true);
		}

		if (StringUtils.isValid(signon.getAUTHTOKEN())) {
			SimpleXMLWriter.writeNode(sb, "authtoken", signon.getAUTHTOKEN(), true);
		}

		if (StringUtils.isValid(signon.getACCESSKEY())) {
			SimpleXMLWriter.writeNode(sb, "accesskey", signon.getACCESSKEY(), true);
		}

		sb.append("</SONRQ>").append("\n");

		// Callers receive a String at run time, declared as Object.
		return sb.toString();
	}

}
