/*
 * Writes the INCPOS element from an IncPosition. The as-of date is added only when it passes
 * StringUtils.isValid, and the include flag only when non-null, written as its enum value. Missing
 * fields are simply left out.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.elements.SimpleXMLWriter;
import com.talvefen.catalina.ofx.generated.IncPosition;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * <INCPOS>
            <DTASOF>20040630200000[-7:MST]</DTASOF>
            <INCLUDE>Y</INCLUDE>
   </INCPOS>
 *
 */
public class IncPosition_Impl {

	public static String toXML(IncPosition incPos) {
		StringBuffer sb = new StringBuffer();

		sb.append("<INCPOS>");
		sb.append("\n");
		if (StringUtils.isValid(incPos.getDTASOF())) {
			SimpleXMLWriter.writeNode(sb, "dtasof", incPos.getDTASOF(), true);
		}
		if (incPos.getINCLUDE() != null) {
			SimpleXMLWriter.writeNode(sb, "include", incPos.getINCLUDE().value(), true);
		}
		sb.append("</INCPOS>");
		sb.append("\n");

		return sb.toString();
	}
}
