/*
 * Describes the accounts and amount of a transfer. It holds bank, loan and credit card source
 * accounts, the three matching destination accounts, the TRNAMT text, a LoanTransactionAmount and
 * an optional due date. JAXB binds the fields directly and writes all sources before all
 * destinations.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferInfo",
		propOrder = { "bankacctfrom", "loanacctfrom", "ccacctfrom",
				"bankacctto", "loanacctto", "ccacctto", "trnamt",
				"loantrnamt", "dtdue" })
public class TransferInfo {

	// None of the six account fields is required, and this class never checks how many are set.
	// Any combination, including none, is marshalled as given, with each non-null account as its
	// own element.
	@XmlElement(name = "BANKACCTFROM")
	protected BankAccount bankacctfrom;

	@XmlElement(name = "LOANACCTFROM")
	protected LoanAccount loanacctfrom;

	@XmlElement(name = "CCACCTFROM")
	protected CreditCardAccount ccacctfrom;

	@XmlElement(name = "BANKACCTTO")
	protected BankAccount bankacctto;

	@XmlElement(name = "LOANACCTTO")
	protected LoanAccount loanacctto;

	@XmlElement(name = "CCACCTTO")
	protected CreditCardAccount ccacctto;

	// TRNAMT is text, so an amount such as 100.00 is written exactly as stored, with no parsing or
	// rounding.
	@XmlElement(name = "TRNAMT", required = true)
	protected String trnamt;

	// Also marked required, so a complete record carries both TRNAMT and LOANTRNAMT. The setters
	// still accept null values.
	@XmlElement(name = "LOANTRNAMT", required = true)
	protected LoanTransactionAmount loantrnamt;

	// DTDUE is free text, placed after the amounts, and left out when null.
	@XmlElement(name = "DTDUE")
	protected String dtdue;

	public BankAccount getBANKACCTFROM() {
		return this.bankacctfrom;
	}

	public void setBANKACCTFROM(BankAccount value) {
		this.bankacctfrom = value;
	}

	public LoanAccount getLOANACCTFROM() {
		return this.loanacctfrom;
	}

	public void setLOANACCTFROM(LoanAccount value) {
		this.loanacctfrom = value;
	}

	public CreditCardAccount getCCACCTFROM() {
		return this.ccacctfrom;
	}

	public void setCCACCTFROM(CreditCardAccount value) {
		this.ccacctfrom = value;
	}

	public BankAccount getBANKACCTTO() {
		return this.bankacctto;
	}

	public void setBANKACCTTO(BankAccount value) {
		this.bankacctto = value;
	}

	public LoanAccount getLOANACCTTO() {
		return this.loanacctto;
	}

	public void setLOANACCTTO(LoanAccount value) {
		this.loanacctto = value;
	}

	public CreditCardAccount getCCACCTTO() {
		return this.ccacctto;
	}

	public void setCCACCTTO(CreditCardAccount value) {
		this.ccacctto = value;
	}

	public String getTRNAMT() {
		return this.trnamt;
	}

	public void setTRNAMT(String value) {
		this.trnamt = value;
	}

	public LoanTransactionAmount getLOANTRNAMT() {
		return this.loantrnamt;
	}

	public void setLOANTRNAMT(LoanTransactionAmount value) {
		this.loantrnamt = value;
	}

	public String getDTDUE() {
		return this.dtdue;
	}

	public void setDTDUE(String value) {
		this.dtdue = value;
	}
}
