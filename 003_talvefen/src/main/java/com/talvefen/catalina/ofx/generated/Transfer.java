/*
 * Models an investment transfer of a security. The required fields give the SECID, the
 * sub-account, a unit count, the direction in TFERACTION and the position type. The optional
 * fields give a source account, cost and price figures, a purchase date and INV401KSOURCE. The
 * class extends AbstractInvestmentTransaction, and JAXB writes any elements of that superclass
 * before these ten.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML element order follows this list, not the order of the fields. Every name here must match
 * a field name exactly, or JAXB context creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "Transfer",
		propOrder = { "secid", "subacctsec", "units", "tferaction", "postype",
				"invacctfrom", "avgcostbasis", "unitprice", "dtpurchase",
				"inv401KSOURCE" })
public class Transfer extends AbstractInvestmentTransaction {

	@XmlElement(name = "SECID", required = true)
	protected SecurityId secid;

	@XmlElement(name = "SUBACCTSEC", required = true)
	protected SubAccountEnum subacctsec;

	// UNITS, AVGCOSTBASIS and UNITPRICE are kept as raw text, so a value like 12.5000 passes
	// through unchanged and unrounded. Callers must parse them to do any arithmetic.
	@XmlElement(name = "UNITS", required = true)
	protected String units;

	@XmlElement(name = "TFERACTION", required = true)
	protected InOutEnum tferaction;

	@XmlElement(name = "POSTYPE", required = true)
	protected PositionTypeEnum postype;

	// The five fields from INVACCTFROM onward are optional. Each stays null unless it is set or
	// present in the parsed XML, and a null one is omitted when writing.
	@XmlElement(name = "INVACCTFROM")
	protected InvestmentAccount invacctfrom;

	@XmlElement(name = "AVGCOSTBASIS")
	protected String avgcostbasis;

	@XmlElement(name = "UNITPRICE")
	protected String unitprice;

	// DTPURCHASE is plain text; its date format is not checked when it is set or read.
	@XmlElement(name = "DTPURCHASE")
	protected String dtpurchase;

	// An enum, so unmarshalling maps the element text to one of the Investment401KSourceEnum
	// constants.
	@XmlElement(name = "INV401KSOURCE")
	protected Investment401KSourceEnum inv401KSOURCE;

	public SecurityId getSECID() {
		return this.secid;
	}

	public void setSECID(SecurityId value) {
		this.secid = value;
	}

	public SubAccountEnum getSUBACCTSEC() {
		return this.subacctsec;
	}

	public void setSUBACCTSEC(SubAccountEnum value) {
		this.subacctsec = value;
	}

	public String getUNITS() {
		return this.units;
	}

	public void setUNITS(String value) {
		this.units = value;
	}

	public InOutEnum getTFERACTION() {
		return this.tferaction;
	}

	public void setTFERACTION(InOutEnum value) {
		this.tferaction = value;
	}

	public PositionTypeEnum getPOSTYPE() {
		return this.postype;
	}

	public void setPOSTYPE(PositionTypeEnum value) {
		this.postype = value;
	}

	public InvestmentAccount getINVACCTFROM() {
		return this.invacctfrom;
	}

	public void setINVACCTFROM(InvestmentAccount value) {
		this.invacctfrom = value;
	}

	public String getAVGCOSTBASIS() {
		return this.avgcostbasis;
	}

	public void setAVGCOSTBASIS(String value) {
		this.avgcostbasis = value;
	}

	public String getUNITPRICE() {
		return this.unitprice;
	}

	public void setUNITPRICE(String value) {
		this.unitprice = value;
	}

	public String getDTPURCHASE() {
		return this.dtpurchase;
	}

	public void setDTPURCHASE(String value) {
		this.dtpurchase = value;
	}

	public Investment401KSourceEnum getINV401KSOURCE() {
		return this.inv401KSOURCE;
	}

	public void setINV401KSOURCE(Investment401KSourceEnum value) {
		this.inv401KSOURCE = value;
	}
}
