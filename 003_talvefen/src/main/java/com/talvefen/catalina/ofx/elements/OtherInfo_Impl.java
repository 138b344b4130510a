/*
 * Builds an OtherInfo from a security element. SECINFO comes from the inherited
 * processGeneralSecurityInfo on the same node. Each child's text then fills the type description,
 * the asset class (converted through AssetClassEnum) or the FI asset class. Values that fail
 * StringUtils.isValid, and children with other names, are skipped.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AssetClassEnum;
import com.talvefen.catalina.ofx.generated.OtherInfo;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OtherInfo_Impl extends AbstractSecurityInfo_Impl{
	public static OtherInfo process(Node node) throws CatalinaOFXException{
		OtherInfo o = new OtherInfo();
		String sNodeName, sNodeValue;

		/* Setting SECINFO */
		o.setSECINFO(processGeneralSecurityInfo(node));

		NodeList childNodes = node.getChildNodes();
		// Checked after SECINFO is built, so an element with no children is rejected here.
		if( childNodes == null || childNodes.getLength() == 0) throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0; i < childNodes.getLength(); i++) {
			if(childNodes.item(i) == null) continue;
			sNodeName = childNodes.item(i).getNodeName();
			
			if(sNodeName.equals("#text"))
				continue;
			else{
				sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
				if(sNodeName.equalsIgnoreCase("typedesc")){
					if(StringUtils.isValid(sNodeValue)) o.setTYPEDESC(sNodeValue);
				}else if(sNodeName.equalsIgnoreCase("assetclass")){
					if(StringUtils.isValid(sNodeValue)) o.setASSETCLASS(AssetClassEnum.fromValue(sNodeValue));
				}else if(sNodeName.equalsIgnoreCase("fiassetclass")){
					if(StringUtils.isValid(sNodeValue)) o.setFIASSETCLASS(sNodeValue);
				}
			}
		}

		// Fields with no matching non-empty child stay as new OtherInfo() left them.
		return o;
	}
}
