/*
 * Carries the reply to one transaction: TRNUID, a required Status, an optional CLTCOOKIE and an
 * optional Tax1099Response. If the parsed XML lacks the TAX1099RS element, getTAX1099RS returns
 * null, so readers must check it.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * STATUS sits between TRNUID and CLTCOOKIE here, unlike in the request type. Changing propOrder
 * changes the element order in the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "Tax1099TransactionResponse",
		propOrder = { "trnuid", "status", "cltcookie", "tax1099RS" })
public class Tax1099TransactionResponse {

	@XmlElement(name = "TRNUID", required = true)
	protected String trnuid;

	@XmlElement(name = "STATUS", required = true)
	protected Status status;

	@XmlElement(name = "CLTCOOKIE")
	protected String cltcookie;

	@XmlElement(name = "TAX1099RS")
	protected Tax1099Response tax1099RS;

	public String getTRNUID() {
		return this.trnuid;
	}

	public void setTRNUID(String value) {
		this.trnuid = value;
	}

	public Status getSTATUS() {
		return this.status;
	}

	public void setSTATUS(Status value) {
		this.status = value;
	}

	public String getCLTCOOKIE() {
		return this.cltcookie;
	}

	public void setCLTCOOKIE(String value) {
		this.cltcookie = value;
	}

	public Tax1099Response getTAX1099RS() {
		return this.tax1099RS;
	}

	public void setTAX1099RS(Tax1099Response value) {
		this.tax1099RS = value;
	}
}
