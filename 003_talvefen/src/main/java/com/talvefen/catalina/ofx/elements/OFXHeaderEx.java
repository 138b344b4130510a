/*
 * Reads a plain-text OFX header block into nine string fields. parse splits the whole block on
 * spaces, tests each token against keyword prefixes, and passes the value that extractValue pulls
 * from the token to the matching setter; the getters then expose the results. Fields stay null
 * until parse or a setter fills them, and a later token with the same prefix overwrites an earlier
 * one.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.mymoney.shared.util.StringUtils;

public class OFXHeaderEx {
	/**
	 * Package-private, so other classes in this package can read or write these without the
	 * setters.
	 */
	String ofxheader, version, security, oldfileuid, newfileuid, ofxDataType, ofxEncoding, ofxCharset, ofxCompression;

	public void parse(StringBuffer ofxHeaderBlock){
		String[] s = StringUtils.splitStr(ofxHeaderBlock.toString(), ' ');
		// Each prefix test below is its own if rather than an else-if, but no keyword is a prefix
		// of another, so at most one setter runs per token.
		for(String element : s){
			if(element.startsWith("OFXHEADER"))
				setOfxheader(extractValue(element));
			if(element.startsWith("VERSION"))
				setVersion(extractValue(element));
			if(element.startsWith("SECURITY"))
				setSecurity(extractValue(element));
			if(element.startsWith("OLDFILEUID"))
				setOldfileuid(extractValue(element));
			if(element.startsWith("NEWFILEUID"))
				setNewfileuid(extractValue(element));
			// Only the four letters are tested, so any token that begins with DATA, such as
			// DATA:OFXSGML, sets the data type.
			if(element.startsWith("DATA"))
				setOfxDataType(extractValue(element));
			if(element.startsWith("ENCODING"))
				setOfxEncoding(extractValue(element));
			if(element.startsWith("CHARSET"))
				setOfxCharset(extractValue(element));
			if(element.startsWith("COMPRESSION"))
				setOfxCompression(extractValue(element));
		}
	}
	/**
	 * Takes the text after the first ':'; with no colon, indexOf gives -1, so the whole token is
	 * used. For example, VERSION:102 yields 102, and version="1.0" (no colon) goes through the '='
	 * branch below and yields 1.0.
	 */
	public String extractValue(String element){
		String value = StringUtils.stripToEmpty(element.substring(element.indexOf(':')+1));
		// Only when '=' appears after the first character is the second '='-piece considered, and
		// it replaces the value only if it contains a double quote; otherwise the full text, '='
		// included, is returned.
		if(StringUtils.isValid(value) && value.indexOf("=") > 0){
			String buf = StringUtils.splitStr(value, '=')[1];

			if(StringUtils.isValid(buf) && buf.indexOf('"') >= 0){
				value = StringUtils.strip(buf, "\"");
			}
		}
		return value;
	}
	public String getOfxCharset() {
		return ofxCharset;
	}

	public void setOfxCharset(String ofxCharset) {
		this.ofxCharset = ofxCharset;
	}

	public String getOfxCompression() {
		return ofxCompression;
	}

	public void setOfxCompression(String ofxCompression) {
		this.ofxCompression = ofxCompression;
	}

	public String getOfxDataType() {
		return ofxDataType;
	}

	public void setOfxDataType(String ofxDataType) {
		this.ofxDataType = ofxDataType;
	}

	public String getOfxEncoding() {
		return ofxEncoding;
	}

	public void setOfxEncoding(String ofxEncoding) {
		this.ofxEncoding = ofxEncoding;
	}

	public String getNewfileuid() {
		return newfileuid;
	}

	public void setNewfileuid(String newfileuid) {
		this.newfileuid = newfileuid;
	}

	public String getOfxheader() {
		return ofxheader;
	}

	public void setOfxheader(String ofxheader) {
		this.ofxheader = ofxheader;
	}

	public String getOldfileuid() {
		return oldfileuid;
	}

	public void setOldfileuid(String oldfileuid) {
		this.oldfileuid = oldfileuid;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
