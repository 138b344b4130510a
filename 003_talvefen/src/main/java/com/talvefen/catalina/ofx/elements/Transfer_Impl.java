/*
 * Builds a generated Transfer from an OFX transfer DOM node. The common investment-transaction
 * block is parsed first through the inherited processInvestmentTransaction. Each child element is
 * then matched by name, ignoring case. Nested SECID and INVACCTFROM elements are handed to their
 * own parsers. Enum fields are converted with fromValue, and amounts, prices and dates are kept as
 * raw text.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InOutEnum;
import com.talvefen.catalina.ofx.generated.Investment401KSourceEnum;
import com.talvefen.catalina.ofx.generated.PositionTypeEnum;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.catalina.ofx.generated.Transfer;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Transfer_Impl extends AbstractInvestmentTransaction_Impl {

	public static Transfer process(Node node) throws CatalinaOFXException {
		Transfer o = new Transfer();
		String key = null;
		String val = null;
		
		// The shared transaction block is read from the same node before this class's own fields.
		o.setINVTRAN(processInvestmentTransaction(node));
		
		NodeList nodeList = node.getChildNodes();
		// Having no children means there is nothing to parse, so this is rejected as invalid data.
		if ( nodeList==null || nodeList.getLength() == 0 )
			throw new CatalinaOFXException("Invalid OFX data");

		for ( int i=0; i<nodeList.getLength(); i++ ) {
			if ( nodeList.item(i) == null )
				continue;
			key = nodeList.item(i).getNodeName();
			if ( key.equals("#text") )
				continue;
			
			// The text is read for every element, including nested ones whose text goes unused.
			val = StringUtils.makeString(XMLUtil.getNodeText(nodeList.item(i)));

			// SECID is a nested element, so the node itself is parsed and no isValid check
			// applies.
			if ( key.equalsIgnoreCase("secid") )
				 o.setSECID(SecurityId_Impl.process(nodeList.item(i)));

			else if ( key.equalsIgnoreCase("subacctsec") ) {
				// Enum values are converted only when the text passes isValid. Otherwise the field
				// stays null.
				if ( StringUtils.isValid(val) )
					 o.setSUBACCTSEC(SubAccountEnum.fromValue(val));
			}
			else if ( key.equalsIgnoreCase("units") ) {
				if ( StringUtils.isValid(val) )
					o.setUNITS(val);
			}
			else if ( key.equalsIgnoreCase("tferaction") ) {
				if ( StringUtils.isValid(val) )
					o.setTFERACTION(InOutEnum.fromValue(val));
			}
			else if ( key.equalsIgnoreCase("postype") ) {
				if ( StringUtils.isValid(val) )
					o.setPOSTYPE(PositionTypeEnum.fromValue(val));
			}
			else if ( key.equalsIgnoreCase("invacctfrom") )
				 o.setINVACCTFROM(InvestmentAccount_Impl.process(nodeList.item(i)));

			else if ( key.equalsIgnoreCase("avgcostbasis") ) {
				if ( StringUtils.isValid(val) )
					o.setAVGCOSTBASIS(val);
			}
			else if ( key.equalsIgnoreCase("unitprice") ) {
				if ( StringUtils.isValid(val) )
					o.setUNITPRICE(val);
			}
			else if ( key.equalsIgnoreCase("dtpurchase") ) {
				if ( StringUtils.isValid(val) )
					o.setDTPURCHASE(val);
			}
			else if ( key.equalsIgnoreCase("inv401KSOURCE") ) {
				if ( StringUtils.isValid(val) )
					o.setINV401KSOURCE(Investment401KSourceEnum.fromValue(val));
			}
		}
		return o;
	}		

	
	
}
