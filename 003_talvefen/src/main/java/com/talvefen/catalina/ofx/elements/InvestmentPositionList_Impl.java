package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentPositionList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentPositionList_Impl {

	/**
	 * Processes an INVPOSLIST from an org.w3c.dom Node
	 * 
	 * @return The new InvestmentPositionList
	 * @throws CatalinaOFXException
	 */
	static public InvestmentPositionList process(Node node) throws CatalinaOFXException {

		InvestmentPositionList o = new InvestmentPositionList();

		NodeList list = node.getChildNodes();
		// An INVPOSLIST with no children yields null, not an empty list or an exception, unlike
		// the other processors here. InvestmentStatementResponse_Impl stores that null as is.
		if ((list == null) || (list.getLength() == 0)) {
			return null;
		}

		// Go through the list and process all its data members
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);

			if (n == null) {
				continue;
			}

			String name = n.getNodeName();
			if (name.equals("#text")) {
				continue;
			}

			// But here it's a bit different in that there are multiple occurrences of the one type
			// of element, so we'll add them to the list for the final structure
			if (name.equalsIgnoreCase("POSMF")) {
				// Each name matches at most one of these separate ifs, so each position is
				// appended once, in document order, to the one mixed list. Unknown children are
				// dropped.
				o.getPOSMFOrPOSSTOCKOrPOSDEBT().add(PositionMutualFund_Impl.process(n));
			}
			if (name.equalsIgnoreCase("POSOPT")) {
				o.getPOSMFOrPOSSTOCKOrPOSDEBT().add(PositionOption_Impl.process(n));
			}
			if (name.equalsIgnoreCase("POSDEBT")) {
				o.getPOSMFOrPOSSTOCKOrPOSDEBT().add(PositionDebt_Impl.process(n));
			}
			if (name.equalsIgnoreCase("POSSTOCK")) {
				o.getPOSMFOrPOSSTOCKOrPOSDEBT().add(PositionStock_Impl.process(n));
			}
			if (name.equalsIgnoreCase("POSOTHER")) {
				o.getPOSMFOrPOSSTOCKOrPOSDEBT().add(PositionOther_Impl.process(n));
			}
		}

		return o;
	}

}
