/*
 * Builds a MutualFundInfo. The inherited processGeneralSecurityInfo first fills SECINFO from the
 * same node, then the node's children supply MFTYPE, YIELD and DTYIELDASOF. Asset class children
 * are skipped, so the result holds no asset class data.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.MutualFundInfo;
import com.talvefen.catalina.ofx.generated.MutualFundTypeEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TODO : deal with the choice part
 * 
 */
public class MutualFundInfo_Impl extends AbstractSecurityInfo_Impl {

	/**
	 * Throws CatalinaOFXException when the node has no child nodes, but SECINFO is built before
	 * that check.
	 */
	public static MutualFundInfo process(Node sNode)
	        throws CatalinaOFXException {
		MutualFundInfo oElement = new MutualFundInfo();
		/* SECINFO */
		oElement.setSECINFO(processGeneralSecurityInfo(sNode));
		/* Children */
		NodeList oChildren = sNode.getChildNodes();
		if (oChildren == null || oChildren.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < oChildren.getLength(); i++) {
				if (oChildren.item(i) == null) {
					continue;
				}
				String sNodeName = oChildren.item(i).getNodeName();
				if (sNodeName.equals("#text")) {
					continue;
				}
				String sNodeValue = StringUtils.makeString(XMLUtil
				        .getNodeText(oChildren.item(i)));
				// MFTYPE becomes a MutualFundTypeEnum while YIELD and DTYIELDASOF stay text. Each
				// is set only when StringUtils.isValid accepts the value, and a repeated tag
				// overwrites the earlier one.
				if (sNodeName.equalsIgnoreCase("mftype")) {
					if (StringUtils.isValid(sNodeValue)) {
						oElement.setMFTYPE(MutualFundTypeEnum
						        .fromValue(sNodeValue));
					}
				} else if (sNodeName.equalsIgnoreCase("yield")) {
					if (StringUtils.isValid(sNodeValue)) {
						oElement.setYIELD(sNodeValue);
					}
				} else if (sNodeName.equalsIgnoreCase("dtyieldasof")) {
					if (StringUtils.isValid(sNodeValue)) {
						oElement.setDTYIELDASOF(sNodeValue);
					}
				} else if (sNodeName.equalsIgnoreCase("mfassetclass")
				        || sNodeName.equalsIgnoreCase("fimfassetclass")) {
					continue;
				}
			}
			return oElement;
		}
	}

}
