/*
 * Fills an InvestmentSell, the shared body of the SELL* transaction aggregates, from a DOM
 * element. Each direct child is matched by name without regard to case, so a tag written UNITS
 * hits the "units" branch. INVTRAN, SECID and both currency elements go to their own process
 * methods. Amounts and identifiers are copied as text, and sub-account and 401(k) codes are
 * converted through the generated enums. Unrecognised children are skipped, and a repeated child
 * overwrites the earlier value.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.InvestmentSell;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentSell_Impl {

	/**
	 * Processes a SELL* from an org.w3c.dom Node
	 * @return The new SELL*
	 * @throws CatalinaOFXException
	 */
	static public InvestmentSell process(Node node) throws CatalinaOFXException {
		
		InvestmentSell o = new InvestmentSell();

		NodeList list = node.getChildNodes();
		if ( (list == null) || (list.getLength() == 0) ) {
			// Childless input is an error here, so callers get an exception instead of a
			// half-built sale.
			throw new CatalinaOFXException("Invalid OFX data");
		}

		// Go through the list and process all its data members
		for (int i=0; i<list.getLength(); i++) {
			Node n = list.item(i);
			
			if (n == null) {
				continue;
			}
			
			String name = n.getNodeName();
			if (name.equals("#text")) {
				continue;
			}
			// Read once per child before dispatch. The scalar branches below store it only when
			// StringUtils.isValid accepts it, so a UNITS child holding 100 becomes the string
			// "100" with no numeric parsing or range check.
			String text = StringUtils.makeString(XMLUtil.getNodeText(n));
			
			if (name.equalsIgnoreCase("INVTRAN")) {
				o.setINVTRAN(InvestmentTransaction_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("secid")) {
				o.setSECID(SecurityId_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("units")) {
				if (StringUtils.isValid(text)) {
					o.setUNITS(text);
				}
			}
			else if (name.equalsIgnoreCase("unitprice")) {
				if (StringUtils.isValid(text)) {
					o.setUNITPRICE(text);
				}
			}
			else if (name.equalsIgnoreCase("markdown")) {
				if (StringUtils.isValid(text)) {
					o.setMARKDOWN(text);
				}
			}
			else if (name.equalsIgnoreCase("commission")) {
				if (StringUtils.isValid(text)) {
					o.setCOMMISSION(text);
				}
			}
			else if (name.equalsIgnoreCase("taxes")) {
				if (StringUtils.isValid(text)) {
					o.setTAXES(text);
				}
			}
			else if (name.equalsIgnoreCase("fees")) {
				if (StringUtils.isValid(text)) {
					o.setFEES(text);
				}
			}
			else if (name.equalsIgnoreCase("load")) {
				if (StringUtils.isValid(text)) {
					o.setLOAD(text);
				}
			}
			else if (name.equalsIgnoreCase("total")) {
				if (StringUtils.isValid(text)) {
					o.setTOTAL(text);
				}
			}
			else if (name.equalsIgnoreCase("currency")) {
				o.setCURRENCY(Currency_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("origcurrency")) {
				// ORIGCURRENCY uses the same Currency_Impl parser as CURRENCY, but the result
				// lands in a separate field, so both may be present at once.
				o.setORIGCURRENCY(Currency_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("subacctsec")) {
				if (StringUtils.isValid(text)) {
					o.setSUBACCTSEC(SubAccountEnum.fromValue(text));
				}
			}
			else if (name.equalsIgnoreCase("subacctfund")) {
				if (StringUtils.isValid(text)) {
					o.setSUBACCTFUND(SubAccountEnum.fromValue(text));
				}
			}
			else if (name.equalsIgnoreCase("loanid")) {
				if (StringUtils.isValid(text)) {
					o.setLOANID(text);
				}
			}
			else if (name.equalsIgnoreCase("statewithholding")) {
				if (StringUtils.isValid(text)) {
					o.setSTATEWITHHOLDING(text);
				}
			}
			else if (name.equalsIgnoreCase("penalty")) {
				if (StringUtils.isValid(text)) {
					o.setPENALTY(text);
				}
			}
			else if (name.equalsIgnoreCase("inv401KSOURCE")) {
				if (StringUtils.isValid(text)) {
					o.setINV401KSOURCE(Investment401KSourceEnum.fromValue(text));
				}
			}
		}
		
		return o;
	}

}
