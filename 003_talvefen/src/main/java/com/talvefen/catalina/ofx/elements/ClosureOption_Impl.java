/*
 * Builds a ClosureOption from a DOM node. The shared transaction part comes from
 * processInvestmentTransaction on the same node. One pass over the direct children then fills the
 * security id, option action, units, shares per contract, related id, gain and sub-account. Tags
 * match regardless of case, and each scalar is set only when StringUtils.isValid accepts its text.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.ClosureOption;
import com.talvefen.catalina.ofx.generated.OptionActionEnum;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClosureOption_Impl extends AbstractInvestmentTransaction_Impl {
	public static ClosureOption process(Node nodeToProcess)
			throws CatalinaOFXException {
		ClosureOption b=new ClosureOption();
		
		b.setINVTRAN(processInvestmentTransaction(nodeToProcess));
		
		
		NodeList nl=nodeToProcess.getChildNodes();
		
		if (nl == null || nl.getLength() == 0) {
			throw new CatalinaOFXException("Invalid OFX data");
		} else {
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) != null) {

					String nodeName = nl.item(i).getNodeName();
					if (!(nodeName.equals("#text"))) {
						// get the node's value

						String value = StringUtils.makeString(XMLUtil
								.getNodeText(nl.item(i)));
						// SECID is an aggregate, so the child node itself goes to SecurityId_Impl,
						// and the flattened text in value is not used for it.
						if (nodeName.equalsIgnoreCase("secid")) {
							b.setSECID(SecurityId_Impl.process(nl.item(i)));
							
						} else if (nodeName.equalsIgnoreCase("optaction")) {
							if (StringUtils.isValid(value))
								b.setOPTACTION(OptionActionEnum.fromValue(value));							
						} else if (nodeName.equalsIgnoreCase("units")) {
							// Units, shares per contract and gain are stored as the text read,
							// with no numeric parsing.
							if (StringUtils.isValid(value))
								b.setUNITS(value);							
						} else if (nodeName.equalsIgnoreCase("shperctrct")) {
							if (StringUtils.isValid(value))
								b.setSHPERCTRCT(value);							
						} else if (nodeName.equalsIgnoreCase("relfitid")) {
							if (StringUtils.isValid(value))
								b.setRELFITID(value);							
						} else if (nodeName.equalsIgnoreCase("gain")) {
							if (StringUtils.isValid(value))
								b.setGAIN(value);							
						}  else if (nodeName.equalsIgnoreCase("subacctsec")) {
							if (StringUtils.isValid(value))
								b.setSUBACCTSEC(SubAccountEnum.fromValue(value));							
						}					
						
						}
				}
			}
		}
		
		return b;
	}
}
