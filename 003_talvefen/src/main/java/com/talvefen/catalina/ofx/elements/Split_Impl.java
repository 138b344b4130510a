/*
 * Parses a split investment transaction node into a Split object. The shared
 * investment-transaction fields come from AbstractInvestmentTransaction_Impl, applied to the whole
 * node, before a loop over the children fills the split-specific fields: SECID and the two
 * currency elements go to their own parsers, sub-account and 401(k) source text becomes enum
 * values, and unit counts, ratio parts and fractional cash stay as text.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.Split;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Split_Impl extends AbstractInvestmentTransaction_Impl {

	/*
	 * SPLIT INVTRAN SECID SUBACCTSEC OLDUNITS NEWUNITS NUMERATOR DENOMINATOR
	 * SUBACCTFUND CURRENCY ORIGCURRENCY INV401KSOURCE FRACCASH
	 */
	public static Split process(Node n) throws CatalinaOFXException {

		String sNodeName = null;
		String sNodeValue = null;
		Split s = new Split();

		// The node n itself is passed, not its INVTRAN child; inside the loop INVTRAN matches no
		// branch and is ignored.
		s.setINVTRAN(AbstractInvestmentTransaction_Impl.processInvestmentTransaction(n));

		NodeList nodes = n.getChildNodes();
		if ((nodes != null) && (nodes.getLength() != 0)) {
			for (int index = 0; index < nodes.getLength(); index++) {
				if (nodes.item(index) != null) {
					sNodeName = nodes.item(index).getNodeName();
					if (sNodeName.equals("#text")) {
						// skip
						continue;
					}
					// Leaf values are stored only when StringUtils.isValid accepts this text, so
					// rejected text leaves the field untouched, while the aggregate branches parse
					// their node regardless of it.
					sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodes.item(index)));
					if (sNodeName.equalsIgnoreCase("secid")) {
						s.setSECID(SecurityId_Impl.process(nodes.item(index)));
					} else if (sNodeName.equalsIgnoreCase("subacctsec")) {
						if (StringUtils.isValid(sNodeValue)) {
							s.setSUBACCTSEC(SubAccountEnum.fromValue(sNodeValue));
						}
					} else if (sNodeName.equalsIgnoreCase("oldunits")) {
						if (StringUtils.isValid(sNodeValue)) {
							s.setOLDUNITS(sNodeValue);
						}
					} else if (sNodeName.equalsIgnoreCase("newunits")) {
						if (StringUtils.isValid(sNodeValue)) {
							s.setNEWUNITS(sNodeValue);
						}
					} else if (sNodeName.equalsIgnoreCase("numerator")) {
						if (StringUtils.isValid(sNodeValue)) {
							// NUMERATOR and DENOMINATOR stay strings; no ratio is computed here.
							s.setNUMERATOR(sNodeValue);
						}
					} else if (sNodeName.equalsIgnoreCase("denominator")) {
						if (StringUtils.isValid(sNodeValue)) {
							s.setDENOMINATOR(sNodeValue);
						}
					} else if (sNodeName.equalsIgnoreCase("subacctfund")) {
						if (StringUtils.isValid(sNodeValue)) {
							s.setSUBACCTFUND(SubAccountEnum.fromValue(sNodeValue));
						}
					} else if (sNodeName.equalsIgnoreCase("currency")) {
						s.setCURRENCY((Currency_Impl.process(nodes.item(index))));
					} else if (sNodeName.equalsIgnoreCase("origcurrency")) {
						s.setORIGCURRENCY((Currency_Impl.process(nodes.item(index))));
					} else if (sNodeName.equalsIgnoreCase("inv401KSOURCE")) {
						if (StringUtils.isValid(sNodeValue)) {
							// The mixed-case literal still matches INV401KSOURCE because the
							// comparison ignores case.
							s.setINV401KSOURCE(Investment401KSourceEnum.fromValue(sNodeValue));
						}
					} else if (sNodeName.equalsIgnoreCase("fraccash")) {
						if (StringUtils.isValid(sNodeValue)) {
							s.setFRACCASH(sNodeValue);
						}
					}

				}
			}
		} else {
			throw new CatalinaOFXException("Invalid OFX data");
		}

		return s;
	}

}
