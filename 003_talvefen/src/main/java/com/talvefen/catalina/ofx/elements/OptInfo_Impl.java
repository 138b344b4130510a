/*
 * Builds an OptionInfo from an option security element. The general SECINFO part comes from the
 * inherited processGeneralSecurityInfo, run on the same node. The loop then copies each child
 * element's text into the matching field, converting the option type and asset class through their
 * generated enums. A SECID child is handed whole to SecurityId_Impl.process. Text fields are set
 * only when StringUtils.isValid accepts the value, and children with other names are ignored.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AssetClassEnum;
import com.talvefen.catalina.ofx.generated.OptionInfo;
import com.talvefen.catalina.ofx.generated.OptionTypeEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OptInfo_Impl extends AbstractSecurityInfo_Impl {
	public static OptionInfo process(Node node) throws CatalinaOFXException{
		OptionInfo o = new OptionInfo();
		String sNodeName, sNodeValue;

		/* Setting SECINFO */
		o.setSECINFO(processGeneralSecurityInfo(node));
		
		NodeList childNodes = node.getChildNodes();
		// This check runs after SECINFO is processed, so an element with no children fails only
		// here.
		if( childNodes == null || childNodes.getLength() == 0) throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0; i < childNodes.getLength(); i++) {
			if(childNodes.item(i) == null) continue;
			sNodeName = childNodes.item(i).getNodeName();
			
			if(sNodeName.equals("#text"))
				continue;
			else{
				// Read for every non-text child, including SECID, whose branch does not use it.
				sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
				if(sNodeName.equalsIgnoreCase("shperctrct")){
					if(StringUtils.isValid(sNodeValue)) o.setSHPERCTRCT(sNodeValue);
				}else if(sNodeName.equalsIgnoreCase("dtexpire")){
					if(StringUtils.isValid(sNodeValue)) o.setDTEXPIRE(sNodeValue);
				}else if(sNodeName.equalsIgnoreCase("strikeprice")){
					if(StringUtils.isValid(sNodeValue)) o.setSTRIKEPRICE(sNodeValue);
				}else if(sNodeName.equalsIgnoreCase("opttype")){
					if(StringUtils.isValid(sNodeValue)) o.setOPTTYPE(OptionTypeEnum.fromValue(sNodeValue));
				}else if(sNodeName.equalsIgnoreCase("shperctrct")){
					if(StringUtils.isValid(sNodeValue)) o.setSHPERCTRCT(sNodeValue);
				}else if(sNodeName.equalsIgnoreCase("SECID")){
					o.setSECID(SecurityId_Impl.process(childNodes.item(i)));
				}else if(sNodeName.equalsIgnoreCase("assetclass")){
					if(StringUtils.isValid(sNodeValue)) o.setASSETCLASS(AssetClassEnum.fromValue(sNodeValue));
				}else if(sNodeName.equalsIgnoreCase("fiassetclass")){
					if(StringUtils.isValid(sNodeValue)) o.setFIASSETCLASS(sNodeValue);
				}
			}
		}
		// Fields whose child was missing or empty remain as new OptionInfo() left them.
		return o;
	}
}
