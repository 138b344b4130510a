/*
 * Serializes a bank StatementRequest into a STMTRQ block. The account, transaction inclusion and
 * image flag are each written only when set, in that order, with nested elements delegated to
 * their _Impl classes.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.StatementRequest;

public class StatementRequest_Impl
{
	public static Object toXML(StatementRequest statementRequest)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<STMTRQ>").append("\n");
		
		if (statementRequest.getBANKACCTFROM() != null)
			sb.append(BankAccount_Impl.toXML(statementRequest.getBANKACCTFROM())); 
		if (statementRequest.getINCTRAN() != null)
			sb.append(IncTransaction_Impl.toXML(statementRequest.getINCTRAN()));
		if (statementRequest.getINCTRANIMG() != null)
			SimpleXMLWriter.writeNode(sb, "inctranimg", statementRequest.getINCTRANIMG().value(), true);
		sb.append("</STMTRQ>").append("\n");
		
		return sb.toString();
	}
}
