package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.JournalFund;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JournalFund_Impl extends AbstractInvestmentTransaction_Impl {

	/**
	 * Processes a JRNLFUND from an org.w3c.dom Node
	 * @return The new JRNLFUND
	 * @throws CatalinaOFXException
	 */
	static public JournalFund process(Node node) throws CatalinaOFXException {
		
		JournalFund o = new JournalFund();

		// The INVTRAN fields are read from this same node before the empty-children check below.
		// The loop therefore handles only the JRNLFUND-specific tags and ignores everything else.
		o.setINVTRAN(processInvestmentTransaction(node));

		NodeList list = node.getChildNodes();
		if ( (list == null) || (list.getLength() == 0) ) {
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
			
			// Since we've already covered all the INVTRAN elements inside the INVTRAN
			// structure, we don't have to handle any of them here. We can just concentrate on
			// those elements that are unique to this structure:
			String text = StringUtils.makeString(XMLUtil.getNodeText(n));
			
			if (name.equalsIgnoreCase("subacctto")) {
				if (StringUtils.isValid(text)) {
					// The direction is set only when the text is valid, and the value reaches
					// fromValue unchanged. A later duplicate tag overwrites the earlier one.
					o.setSUBACCTTO(SubAccountEnum.fromValue(text));
				}
			}
			else if (name.equalsIgnoreCase("subacctfrom")) {
				if (StringUtils.isValid(text)) {
					o.setSUBACCTFROM(SubAccountEnum.fromValue(text));
				}
			}
			else if (name.equalsIgnoreCase("total")) {
				if (StringUtils.isValid(text)) {
					// TOTAL is kept as a raw string and is not parsed or checked against any other
					// amount.
					o.setTOTAL(text);
				}
			}
		}
		
		return o;
	}

}
