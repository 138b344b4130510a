/*
 * Appends one OFX leaf element per call to a caller-owned StringBuffer, always upper-casing the
 * tag name.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.mymoney.shared.util.StringUtils;

public class SimpleXMLWriter {
	
	public static void writeNode(StringBuffer sb, String nodeName, String nodeValue, boolean sgml) {
		
		if ((sb == null) || (!StringUtils.isValid(nodeName)) || (!StringUtils.isValid(nodeValue))) {
			return;
		}
		
		sb.append("<").append(nodeName.toUpperCase()).append(">").append(nodeValue);
		// For example userid and jdoe give <USERID>jdoe, with </USERID> added only when sgml is
		// false.
		if (!sgml) {
			sb.append("</").append(nodeName.toUpperCase()).append(">");
		}
		sb.append("\n");
		
	}
}
