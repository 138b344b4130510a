/*
 * Wraps one TaxW2Request with its TRNUID, an optional CLTCOOKIE and an optional TAN. JAXB writes
 * the four in propOrder order: TRNUID, CLTCOOKIE, TAN, then the request.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "TaxW2TransactionRequest",
		propOrder = { "trnuid", "cltcookie", "tan", "taxw2RQ" })
public class TaxW2TransactionRequest {

	@XmlElement(name = "TRNUID", required = true)
	protected String trnuid;

	@XmlElement(name = "CLTCOOKIE")
	protected String cltcookie;

	@XmlElement(name = "TAN")
	protected String tan;

	// Required only in the schema mapping; the setter still takes null, and a null request is left
	// out of the XML.
	@XmlElement(name = "TAXW2RQ", required = true)
	protected TaxW2Request taxw2RQ;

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

	public TaxW2Request getTAXW2RQ() {
		return this.taxw2RQ;
	}

	public void setTAXW2RQ(TaxW2Request value) {
		this.taxw2RQ = value;
	}
}
