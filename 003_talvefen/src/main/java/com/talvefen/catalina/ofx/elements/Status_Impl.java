/*
 * Converts an OFX status element between a DOM node and the generated Status object. process reads
 * the node's child elements into a new Status, and toXML writes a Status back out as a STATUS
 * block with one child element per populated field.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.SeverityEnum;
import com.talvefen.catalina.ofx.generated.Status;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Status_Impl {

	static Status process(Node node) throws CatalinaOFXException {
		Status o = new Status();
		String key = null;
		String val = null;
		
		NodeList nodeList = node.getChildNodes();
		// A node with no children cannot hold a status, so it is rejected rather than returned as
		// an empty Status.
		if ( nodeList==null || nodeList.getLength() == 0 )
			throw new CatalinaOFXException("Invalid OFX data");

		for ( int i=0; i<nodeList.getLength(); i++ ) {
			if ( nodeList.item(i) == null )
				continue;
			key = nodeList.item(i).getNodeName();
			// Whitespace text between elements appears as "#text" children and is skipped.
			if ( key.equals("#text") )
				continue;
			
			val = StringUtils.makeString(XMLUtil.getNodeText(nodeList.item(i)));

			// Names are matched ignoring case, and the checks are separate ifs, so a repeated
			// element overwrites the earlier value.
			if ( key.equalsIgnoreCase("code") ) 
				o.setCODE(val);
			
			// Severity text is upper-cased before lookup, so the feed's casing does not matter.
			if ( key.equalsIgnoreCase("severity") )
				o.setSEVERITY(SeverityEnum.fromValue(val.toUpperCase()));

			if ( key.equalsIgnoreCase("message") )
				o.setMESSAGE(val);
		}
		return o;
	}		

	public static String toXML(Status status) {
        StringBuffer sb = new StringBuffer();
        sb.append("<STATUS>");
        sb.append("\n");
        // Fields that are null or rejected by isValid produce no element at all.
        if ( StringUtils.isValid(status.getCODE()) )
        	SimpleXMLWriter.writeNode(sb, "code", status.getCODE(), true);
        if ( status.getSEVERITY() != null )
        	SimpleXMLWriter.writeNode(sb, "SEVERITY", status.getSEVERITY().name(), true);
        if ( StringUtils.isValid(status.getMESSAGE()) )
        	SimpleXMLWriter.writeNode(sb, "MESSAGE", status.getMESSAGE(), true);
        sb.append("</STATUS>");
        sb.append("\n");
        return sb.toString();
	}
	
}
