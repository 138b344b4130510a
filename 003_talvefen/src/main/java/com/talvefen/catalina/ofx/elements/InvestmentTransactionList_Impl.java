/*
 * Turns an INVTRANLIST element into an InvestmentTransactionList by dispatching each direct child
 * on its tag name to the matching per-transaction parser. The two date bounds are stored as text,
 * and INVBANKTRAN entries go to their own list. Every other recognised kind, whether income,
 * reinvestment, journal, transfer, split, closure, buy or sell, is appended to one shared
 * mixed-type list. Children are visited in document order, so that list keeps the order in which
 * transactions appear, and repeated elements each add an entry.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.InvestmentTransactionList;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InvestmentTransactionList_Impl {

	/**
	 * Processes an INVTRANLIST from an org.w3c.dom Node
	 * @return The new InvestmentTransactionList
	 * @throws CatalinaOFXException
	 */
	static public InvestmentTransactionList process(Node node) throws CatalinaOFXException {

		InvestmentTransactionList o = new InvestmentTransactionList();

		NodeList list = node.getChildNodes();
		if ( (list == null) || (list.getLength() == 0) ) {
			// Unlike InvestmentPositionList_Impl, which returns null for a childless list, a
			// childless INVTRANLIST throws.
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

			if (name.equalsIgnoreCase("DTSTART")) {
				// DTSTART and DTEND are stored without the StringUtils.isValid check used in the
				// other parsers, so whatever makeString returns for the element's text is kept.
				o.setDTSTART(StringUtils.makeString(XMLUtil.getNodeText(n)));
			}
			else if (name.equalsIgnoreCase("DTEND")) {
				o.setDTEND(StringUtils.makeString(XMLUtil.getNodeText(n)));
			}
			else if (name.equalsIgnoreCase("INCOME")) {
				// The list is fetched from the getter and added to in place, so each branch
				// appends to the same collection on o rather than replacing it. A child whose tag
				// matches none of these branches is dropped.
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(Income_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("REINVEST")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(Reinvest_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("INVEXPENSE")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(InvestmentExpense_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("JRNLSEC")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(JournalSecurity_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("JRNLFUND")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(JournalFund_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("TRANSFER")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(Transfer_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("RETOFCAP")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(ReturnOfCapital_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("SPLIT")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(Split_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("MARGININTEREST")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(MarginInterest_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("CLOSUREOPT")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(ClosureOption_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("BUYMF")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(BuyMutualFund_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("BUYDEBT")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(BuyDebt_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("BUYOTHER")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(BuyOther_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("BUYOPT")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(BuyOption_impl.process(n));
			}
			else if (name.equalsIgnoreCase("BUYSTOCK")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(BuyStock_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("SELLOPT")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(SellOption_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("SELLMF")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(SellMutualFund_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("SELLOTHER")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(SellOther_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("SELLDEBT")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(SellDebt_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("SELLSTOCK")) {
				o.getBUYDEBTOrBUYMFOrBUYOPT().add(SellStock_Impl.process(n));
			}
			else if (name.equalsIgnoreCase("INVBANKTRAN")) {
				// Bank transactions are collected apart from the security transactions above, so a
				// reader must check both lists to see every entry.
				o.getINVBANKTRAN().add(InvestmentBankTransaction_Impl.process(n));
			}
		}

		return o;
	}

}
