/*
 * Writes the INCTRAN element from an IncTransaction, emitting the start date, end date and include
 * flag in that order. Each date is written only when it passes StringUtils.isValid, and the flag
 * only when non-null, as its enum value. A request without an end date therefore has no DTEND
 * node.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.IncTransaction;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * <INCTRAN>
 * <DTSTART>20070101</DTSTART>
 * <INCLUDE>Y</INCLUDE>
 * </INCTRAN>
 *
 */
public class IncTransaction_Impl {

	public static String toXML(IncTransaction inctran) {
		StringBuffer sb = new StringBuffer();

		sb.append("<INCTRAN>");
		sb.append("\n");
		if (StringUtils.isValid(inctran.getDTSTART())) {
			SimpleXMLWriter.writeNode(sb, "dtstart", inctran.getDTSTART(), true);
		}
		if (StringUtils.isValid(inctran.getDTEND())) {
			SimpleXMLWriter.writeNode(sb, "dtend", inctran.getDTEND(), true);
		}
		if (inctran.getINCLUDE() != null) {
			SimpleXMLWriter.writeNode(sb, "include", inctran.getINCLUDE().value(), true);
		}
		sb.append("</INCTRAN>");
		sb.append("\n");

		return sb.toString();
	}
}
