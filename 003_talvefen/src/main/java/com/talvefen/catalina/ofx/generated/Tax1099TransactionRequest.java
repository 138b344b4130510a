/*
 * Wraps one Tax1099Request together with the strings that travel with it: TRNUID, an optional
 * CLTCOOKIE and an optional TAN. JAXB writes the four fields directly, in the order that propOrder
 * gives.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each propOrder entry must match a field name exactly, or JAXB rejects the class when its context
 * is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "Tax1099TransactionRequest",
		propOrder = { "trnuid", "cltcookie", "tan", "tax1099RQ" })
public class Tax1099TransactionRequest {

	@XmlElement(name = "TRNUID", required = true)
	protected String trnuid;

	@XmlElement(name = "CLTCOOKIE")
	protected String cltcookie;

	@XmlElement(name = "TAN")
	protected String tan;

	// Required only in the schema mapping; setTAX1099RQ still accepts null, and a null body is
	// omitted when marshalled.
	@XmlElement(name = "TAX1099RQ", required = true)
	protected Tax1099Request tax1099RQ;

	public String getTRNUID() {
		return this.trnuid;
	}

	public void setTRNUID(String value) {
		this.trnuid = value;
	}

	public String getCLTCOOKIE() {
		return this.cltcookie;
	}

	public void setCLTCOOKIE(String value) {
		this.cltcookie = value;
	}

	public String getTAN() {
		return this.tan;
	}

	public void setTAN(String value) {
		this.tan = value;
	}

	public Tax1099Request getTAX1099RQ() {
		return this.tax1099RQ;
	}

	public void setTAX1099RQ(Tax1099Request value) {
		this.tax1099RQ = value;
	}
}
