/*
 * Builds a generated StockInfo from an OFX stock-info DOM node. The shared security fields come
 * first from the inherited processGeneralSecurityInfo. The node's own child elements are then
 * scanned and matched by name, ignoring case, to fill the stock-specific fields.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AssetClassEnum;
import com.talvefen.catalina.ofx.generated.StockEnum;
import com.talvefen.catalina.ofx.generated.StockInfo;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StockInfo_Impl extends AbstractSecurityInfo_Impl {
	
	public static StockInfo process(Node node) throws CatalinaOFXException {
		StockInfo o = new StockInfo();
		String key = null;
		String val = null;
		
		// Both passes read the same node, so elements used by the general parse reach this loop
		// too and are ignored there.
		o.setSECINFO(processGeneralSecurityInfo(node));
		
		NodeList nodeList = node.getChildNodes();
		// An element with no children is treated as malformed OFX.
		if ( nodeList==null || nodeList.getLength() == 0 )
			throw new CatalinaOFXException("Invalid OFX data");

		for ( int i=0; i<nodeList.getLength(); i++ ) {
			if ( nodeList.item(i) == null )
				continue;
			key = nodeList.item(i).getNodeName();
			// Whitespace between elements arrives as "#text" nodes, which carry no field.
			if ( key.equals("#text") )
				continue;
			
			val = StringUtils.makeString(XMLUtil.getNodeText(nodeList.item(i)));

			// Unrecognised names fall through the else-if chain unchanged, so extra elements are
			// tolerated.
			if ( key.equalsIgnoreCase("stocktype") ) {
				// Values that isValid rejects leave the field unset. Enum fields go through
				// fromValue, while yield and its date stay raw text.
				if ( StringUtils.isValid(val) )
					o.setSTOCKTYPE(StockEnum.fromValue(val));
			}
			else if ( key.equalsIgnoreCase("yield") ) {
				if ( StringUtils.isValid(val) )
					o.setYIELD(val);
			}
			else if ( key.equalsIgnoreCase("dtyieldasof") ) {
				if ( StringUtils.isValid(val) )
					o.setDTYIELDASOF(val);
			}
			else if ( key.equalsIgnoreCase("assetclass") ) {
				if ( StringUtils.isValid(val) )
					o.setASSETCLASS(AssetClassEnum.fromValue(val));
			}
			else if ( key.equalsIgnoreCase("fiassetclass") ) {
				if ( StringUtils.isValid(val) )
					o.setFIASSETCLASS(val);
			}
		}
		return o;
	}		
}
