/*
 * Parses one statement transaction node into a StatementTransaction. Each child element name is
 * compared, ignoring case, against a series of independent ifs: TRNTYPE and CORRECTACTION become
 * enum values, PAYEE, BANKACCTTO, CCACCTTO and the two currency elements are parsed from their
 * nodes by the matching _Impl class, and every other recognised element, amounts and dates
 * included, is stored as raw text. A node with no children is rejected.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.CorrectiveActionEnum;
import com.talvefen.catalina.ofx.generated.StatementTransaction;
import com.talvefen.catalina.ofx.generated.TransactionEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatementTransaction_Impl {

	/*
	 * TRNTYPE DTPOSTED DTUSER DTAVAIL TRNAMT FITID CORRECTFITID CORRECTACTION
	 * SRVRTID CHECKNUM REFNUM SIC PAYEEID NAME PAYEE EXTDNAME BANKACCTTO
	 * CCACCTTO MEMO CURRENCY ORIGCURRENCY INV401KSOURCE IMAGEDATA
	 */
	static StatementTransaction process(Node n) throws CatalinaOFXException {
		String sNodeName = null;
		String sNodeValue = null;
		StatementTransaction st = new StatementTransaction();

		NodeList nodes = n.getChildNodes();
		if ((nodes != null) && (nodes.getLength() != 0)) {
			for (int index = 0; index < nodes.getLength(); index++) {
				if (nodes.item(index) != null) {
					sNodeName = nodes.item(index).getNodeName();

					if (sNodeName.equals("#text")) {
						// skip
						continue;
					}
					// Read for every element so the text-valued branches below share one value;
					// the aggregate branches parse the node instead.
					sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));
					if (sNodeName.equalsIgnoreCase("trntype")) {
						// Converted with TransactionEnum.fromValue; CORRECTACTION below goes
						// through CorrectiveActionEnum.fromValue the same way.
						st.setTRNTYPE(TransactionEnum.fromValue(sNodeValue));
					}
					if (sNodeName.equalsIgnoreCase("dtposted")) {
						st.setDTPOSTED(sNodeValue);
					}

					if (sNodeName.equalsIgnoreCase("dtuser")) {
						st.setDTUSER(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("dtavail")) {
						st.setDTAVAIL(sNodeValue);
					}

					if (sNodeName.equalsIgnoreCase("trnamt")) {
						// No number parsing happens here, so the amount stays a String and any
						// arithmetic is left to the reader of the object.
						st.setTRNAMT(sNodeValue);
					}

					// FITID and CORRECTFITID are stored separately; nothing here links a
					// correction to the transaction it names.
					if (sNodeName.equalsIgnoreCase("fitid")) {
						st.setFITID(sNodeValue);
					}

					if (sNodeName.equalsIgnoreCase("correctfitid")) {
						st.setCORRECTFITID(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("correctaction")) {
						st.setCORRECTACTION(CorrectiveActionEnum.fromValue(sNodeValue));
					}
					if (sNodeName.equalsIgnoreCase("srvrtid")) {
						st.setSRVRTID(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("checknum")) {
						st.setCHECKNUM(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("refnum")) {
						st.setREFNUM(sNodeValue);
					}

					if (sNodeName.equalsIgnoreCase("sic")) {
						st.setSIC(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("payeeid")) {
						st.setPAYEEID(sNodeValue);
					}
					// NAME and PAYEE are separate branches: NAME keeps plain text, while PAYEE is
					// an aggregate parsed by Payee_Impl.
					if (sNodeName.equalsIgnoreCase("name")) {
						st.setNAME(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("payee")) {
						st.setPAYEE((Payee_Impl.process(nodes.item(index))));
					}
					if (sNodeName.equalsIgnoreCase("extdname")) {
						st.setEXTDNAME(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("bankacctto")) {
						st.setBANKACCTTO((BankAccount_Impl.process(nodes.item(index))));
					}
					if (sNodeName.equalsIgnoreCase("ccacctto")) {
						st.setCCACCTTO((CreditCardAccount_Impl.process(nodes.item(index))));
					}
					if (sNodeName.equalsIgnoreCase("memo")) {
						st.setMEMO(sNodeValue);
					}
					if (sNodeName.equalsIgnoreCase("currency")) {
						st.setCURRENCY((Currency_Impl.process(nodes.item(index))));
					}
					if (sNodeName.equalsIgnoreCase("origcurrency")) {
						st.setORIGCURRENCY((Currency_Impl.process(nodes.item(index))));
					}

					// inv401KSOURCE -- NOT SUPPORTED
					if (sNodeName.equalsIgnoreCase("inv401KSOURCE")) {

					}

					// imagedata - NOT SUPPORTED
					if (sNodeName.equalsIgnoreCase("imagedata")) {

					}

				}
			}
		} else {
			throw new CatalinaOFXException("Invalid OFX data");
		}

		return st;
	}
}
