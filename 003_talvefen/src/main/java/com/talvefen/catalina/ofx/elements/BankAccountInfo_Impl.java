/*
 * Parses a BANKACCTINFO element. The nested BANKACCTFROM element is handed to BankAccount_Impl,
 * while the SUPTXDL, XFERSRC and XFERDEST flags and SVCSTATUS are converted from their text into
 * enum values.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.BankAccountInfo;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.ServiceStatusEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BankAccountInfo_Impl
{
	public static BankAccountInfo process(Node node) throws CatalinaOFXException
	{
		BankAccountInfo o = new BankAccountInfo();
		NodeList childNodes = node.getChildNodes();
		if(childNodes==null || childNodes.getLength()==0)
			throw new CatalinaOFXException("Invalid OFX data");
		
		for(int i=0;i<childNodes.getLength();i++)
		{
			if(childNodes.item(i)==null) continue;
			String sNodeName = childNodes.item(i).getNodeName();
			if(sNodeName.equals("#text")) continue;
			String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(childNodes.item(i)));
			// BANKACCTFROM has no text check because its content is child elements;
			// BankAccount_Impl throws if it has none.
			if(sNodeName.equalsIgnoreCase("bankacctfrom"))
				o.setBANKACCTFROM(BankAccount_Impl.process(childNodes.item(i)));
			// Each flag and the status are converted only when StringUtils.isValid accepts their
			// text, so an empty tag leaves the field unset instead of passing blank text to
			// fromValue.
			if(sNodeName.equalsIgnoreCase("SUPTXDL") && StringUtils.isValid(sNodeValue))
				o.setSUPTXDL(BooleanType.fromValue(sNodeValue));
			if(sNodeName.equalsIgnoreCase("XFERSRC") && StringUtils.isValid(sNodeValue))
				o.setXFERSRC(BooleanType.fromValue(sNodeValue));
			if(sNodeName.equalsIgnoreCase("XFERDEST") && StringUtils.isValid(sNodeValue))
				o.setXFERDEST(BooleanType.fromValue(sNodeValue));
			if(sNodeName.equalsIgnoreCase("SVCSTATUS") && StringUtils.isValid(sNodeValue))
				o.setSVCSTATUS(ServiceStatusEnum.fromValue(sNodeValue));
		}
		return o;
	}
}
