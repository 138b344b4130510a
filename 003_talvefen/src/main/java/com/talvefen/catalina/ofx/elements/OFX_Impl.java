/*
 * Walks the children of an OFX root element and fills a new OFX object with one message set per
 * supported response element. Each recognised name, matched case-insensitively, goes to its own
 * *_Impl.process, and the result is stored through the matching setter. The bank, credit card,
 * signup and profile parsers also get the shared exceptions vector, while the signon, investment
 * statement and security list parsers do not. Any listed request set, and several response sets,
 * abort the whole parse with CatalinaOFXNotSupported. Names in neither list are skipped.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXNotSupported;
import com.talvefen.catalina.ofx.generated.OFX;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OFX_Impl extends OFX {
	/**
	 * Only the reference to the exceptions vector is passed along, so the caller sees whatever the
	 * sub-parsers add to it.
	 */
	public static OFX process(Node ofxRoot, Vector<CatalinaOFXException> exceptions) throws CatalinaOFXException{
		OFX ofx = new OFX();
		String sNodeName;

		NodeList childNodes = ofxRoot.getChildNodes();
		// A root with no children at all is rejected before any parsing; a root holding only
		// whitespace text passes this check and yields an empty OFX.
		if( childNodes == null || childNodes.getLength() == 0) throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0; i < childNodes.getLength(); i++) {
			// Null items are skipped rather than treated as errors.
			if(childNodes.item(i) == null) continue;
			sNodeName = childNodes.item(i).getNodeName();
			
			//First search for supported response messages
			//Then search for unsupported messages - to throw not supported exceptions
			//Ignore #text
			if(sNodeName.equals("#text"))
				continue;
			else if(sNodeName.equalsIgnoreCase("signonmsgsrsv1")){
				// If the same set appears twice, the second call's result replaces the first
				// through the setter.
				ofx.setSIGNONMSGSRSV1(SignonResponseMessageSetV1_Impl.process(childNodes.item(i)));
			}else if(sNodeName.equalsIgnoreCase("bankmsgsrsv1")){
					ofx.setBANKMSGSRSV1(BankResponseMessageSetV1_Impl.process(childNodes.item(i), exceptions));
			}else if(sNodeName.equalsIgnoreCase("creditcardmsgsrsv1")){
				ofx.setCREDITCARDMSGSRSV1(CreditcardResponseMessageSetV1_Impl.process(childNodes.item(i), exceptions));
			}else if(sNodeName.equalsIgnoreCase("signupmsgsrsv1")){
				ofx.setSIGNUPMSGSRSV1(SignupResponseMessageSetV1_Impl.process(childNodes.item(i), exceptions));
			}else if(sNodeName.equalsIgnoreCase("profmsgsrsv1")){
				ofx.setPROFMSGSRSV1(ProfileResponseMessageSetV1_Impl.process(childNodes.item(i), exceptions));
			}else if(sNodeName.equalsIgnoreCase("invstmtmsgsrsv1")){
				ofx.setINVSTMTMSGSRSV1(InvestmentStatementResponseMessageSetV1_Impl.process(childNodes.item(i)));
			}else if(sNodeName.equalsIgnoreCase("seclistmsgsrsv1")){
				// The unsupported branches that follow throw on the first such child, so a partly
				// filled ofx is discarded even when supported sets came earlier.
				ofx.setSECLISTMSGSRSV1(SecurityListResponseMessageSetV1_Impl.process(childNodes.item(i)));
			}/* Unsupported messages throw CatalinaOFXNotSupported */ else if(sNodeName.equalsIgnoreCase("signonmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("signupmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("bankmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("creditcardmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("invstmtmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("interxfermsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("wirexfermsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("billpaymsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("emailmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("imagemsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("loanmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("seclistmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("presdirmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("presdlvmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("profmsgsrqv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("tax1098MSGSRQV1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("tax1099MSGSRQV1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("taxw2MSGSRQV1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("interxfermsgsrsv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("wirexfermsgsrsv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("billpaymsgsrsv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("emailmsgsrsv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("loanmsgsrsv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("presdirmsgsrsv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("presdlvmsgsrsv1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("tax1098MSGSRSV1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("tax1099MSGSRSV1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
			else if(sNodeName.equalsIgnoreCase("taxw2MSGSRSV1"))
				throw new CatalinaOFXNotSupported(sNodeName + ": Not Supported");
		}


		// Reached only when no child matched an unsupported name; sets that never appeared are
		// left as new OFX() set them.
		return ofx;
	}
}
