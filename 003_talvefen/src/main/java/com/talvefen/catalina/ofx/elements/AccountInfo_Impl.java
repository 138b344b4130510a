/*
 * Turns one ACCTINFO element into an AccountInfo by dispatching each child element to the parser
 * for its account kind: presentment, loan, credit card, bank, investment or bill payment. Every
 * parsed account lands in the same mixed list, in document order, so consumers must check each
 * entry's type before using it.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AccountInfo;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AccountInfo_Impl
{
	public static AccountInfo process(Node node) throws CatalinaOFXException
	{
		AccountInfo o = new AccountInfo();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");
		
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			// The else-if chain tests a child against each of the six tags in turn. A child that
			// matches none of them, such as DESC or PHONE, is skipped without error. Each
			// delegated parser throws when its own element has no children, which aborts this
			// whole account.
			if(sNodeName.equalsIgnoreCase("PRESACCTINFO"))
				o.getBANKACCTINFOOrLOANACCTINFOOrCCACCTINFO().add(PresentmentAccountInfo_Impl.process(childNodes.item(i)));
			else if(sNodeName.equalsIgnoreCase("LOANACCTINFO"))
				o.getBANKACCTINFOOrLOANACCTINFOOrCCACCTINFO().add(LoanAccountInfo_Impl.process(childNodes.item(i)));
			else if(sNodeName.equalsIgnoreCase("CCACCTINFO"))
				o.getBANKACCTINFOOrLOANACCTINFOOrCCACCTINFO().add(CreditCardAccountInfo_Impl.process(childNodes.item(i)));
			else if(sNodeName.equalsIgnoreCase("BANKACCTINFO"))
				o.getBANKACCTINFOOrLOANACCTINFOOrCCACCTINFO().add(BankAccountInfo_Impl.process(childNodes.item(i)));
			else if(sNodeName.equalsIgnoreCase("INVACCTINFO"))
				o.getBANKACCTINFOOrLOANACCTINFOOrCCACCTINFO().add(InvestmentAccountInfo_Impl.process(childNodes.item(i)));
			else if(sNodeName.equalsIgnoreCase("BPACCTINFO"))
				o.getBANKACCTINFOOrLOANACCTINFOOrCCACCTINFO().add(BillPaymentAccountInfo_Impl.process(childNodes.item(i)));
		}
		return o;
	}
}
