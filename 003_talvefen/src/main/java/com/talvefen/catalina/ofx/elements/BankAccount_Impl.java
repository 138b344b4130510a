/*
 * Builds a BankAccount from a bank-account element. BANKID, BRANCHID, ACCTID and ACCTKEY are
 * stored as text and ACCTTYPE as an AccountEnum, and each field is set only when
 * StringUtils.isValid accepts its text.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AccountEnum;
import com.talvefen.catalina.ofx.generated.BankAccount;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BankAccount_Impl
{
	static BankAccount process(Node node) throws CatalinaOFXException
	{
		BankAccount o = new BankAccount();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");

		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			if(sNodeName.equalsIgnoreCase("bankid") && StringUtils.isValid(sNodeValue))
				o.setBANKID(sNodeValue);
			if(sNodeName.equalsIgnoreCase("branchid") && StringUtils.isValid(sNodeValue))
				o.setBRANCHID(sNodeValue);
			if(sNodeName.equalsIgnoreCase("acctid") && StringUtils.isValid(sNodeValue))
				o.setACCTID(sNodeValue);
			// The text is upper-cased before lookup, so "checking" is looked up as "CHECKING". Any
			// exception from the lookup is caught and dropped, which leaves ACCTTYPE unset while
			// the rest of the account still parses.
			if(sNodeName.equalsIgnoreCase("accttype") && StringUtils.isValid(sNodeValue))
				try
				{o.setACCTTYPE(AccountEnum.fromValue(sNodeValue.toUpperCase()));}
				catch(Exception e)
				{}
			if(sNodeName.equalsIgnoreCase("acctkey") && StringUtils.isValid(sNodeValue))
				o.setACCTKEY(sNodeValue);
		}
		return o;
	}
}
