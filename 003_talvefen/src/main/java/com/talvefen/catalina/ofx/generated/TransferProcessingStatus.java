/*
 * Pairs a TransferStatusEnum code under XFERPRCCODE with the DTXFERPRC date string, written in
 * that order. The getters return null until a value is set or parsed.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferProcessingStatus",
		propOrder = { "xferprccode", "dtxferprc" })
public class TransferProcessingStatus {

	@XmlElement(name = "XFERPRCCODE", required = true)
	protected TransferStatusEnum xferprccode;

	// The date is kept as text with no format check. The required flag affects only the schema
	// mapping, not what setDTXFERPRC accepts.
	@XmlElement(name = "DTXFERPRC", required = true)
	protected String dtxferprc;

	public TransferStatusEnum getXFERPRCCODE() {
		return this.xferprccode;
	}

	public void setXFERPRCCODE(TransferStatusEnum value) {
		this.xferprccode = value;
	}

	public String getDTXFERPRC() {
		return this.dtxferprc;
	}

	public void setDTXFERPRC(String value) {
		this.dtxferprc = value;
	}
}
