/*
 * Parses a BPACCTINFO element. The nested BANKACCTFROM goes to BankAccount_Impl, and SVCSTATUS,
 * when its text passes StringUtils.isValid, is converted with ServiceStatusEnum.fromValue; other
 * children are ignored.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BillPaymentAccountInfo;
import com.talvefen.catalina.ofx.generated.ServiceStatusEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BillPaymentAccountInfo_Impl
{
	public static BillPaymentAccountInfo process(Node node) throws CatalinaOFXException
	{
		BillPaymentAccountInfo o = new BillPaymentAccountInfo();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength() == 0)
			throw new CatalinaOFXException("Invalid OFX data");
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			// BankAccount_Impl is shared with BankAccountInfo_Impl, so bill-payment accounts get
			// the same account fields and the same ACCTTYPE handling.
			if(sNodeName.equalsIgnoreCase("bankacctfrom"))
				o.setBANKACCTFROM(BankAccount_Impl.process(childNodes.item(i)));
			if(sNodeName.equalsIgnoreCase("SVCSTATUS") && StringUtils.isValid(sNodeValue))
				o.setSVCSTATUS(ServiceStatusEnum.fromValue(sNodeValue));
		}
		return o;
	}
}
