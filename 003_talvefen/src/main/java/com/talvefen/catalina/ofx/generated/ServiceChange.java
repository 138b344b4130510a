/*
 * Describes a service change as a source account and a target account, each given through one of
 * four optional slots typed by account kind. Both halves use the same four types, so element
 * names, not types, decide which field a value lands in.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes all four FROM elements before any TO element, whichever kinds are set. For
 * example, with only CCACCTFROM and BANKACCTTO set, the output is CCACCTFROM then BANKACCTTO.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceChange", propOrder = {
    "bankacctfrom",
    "ccacctfrom",
    "invacctfrom",
    "presacctfrom",
    "bankacctto",
    "ccacctto",
    "invacctto",
    "presacctto"
})
public class ServiceChange
    extends AbstractServiceAction
{

    // Source slots: on reading, a field stays null unless its own element appears.
    @XmlElement(name = "BANKACCTFROM")
    protected BankAccount bankacctfrom;
    @XmlElement(name = "CCACCTFROM")
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "INVACCTFROM")
    protected InvestmentAccount invacctfrom;
    @XmlElement(name = "PRESACCTFROM")
    protected PresentmentAccount presacctfrom;
    // Target slots mirror the source ones. A BankAccount placed in bankacctfrom is only ever
    // written as BANKACCTFROM, never as BANKACCTTO.
    @XmlElement(name = "BANKACCTTO")
    protected BankAccount bankacctto;
    @XmlElement(name = "CCACCTTO")
    protected CreditCardAccount ccacctto;
    @XmlElement(name = "INVACCTTO")
    protected InvestmentAccount invacctto;
    @XmlElement(name = "PRESACCTTO")
    protected PresentmentAccount presacctto;

    public BankAccount getBANKACCTFROM() {
        return bankacctfrom;
    }

    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
    }

    public CreditCardAccount getCCACCTFROM() {
        return ccacctfrom;
    }

    public void setCCACCTFROM(CreditCardAccount value) {
        this.ccacctfrom = value;
    }

    public InvestmentAccount getINVACCTFROM() {
        return invacctfrom;
    }

    public void setINVACCTFROM(InvestmentAccount value) {
        this.invacctfrom = value;
    }

    public PresentmentAccount getPRESACCTFROM() {
        return presacctfrom;
    }

    public void setPRESACCTFROM(PresentmentAccount value) {
        this.presacctfrom = value;
    }

    public BankAccount getBANKACCTTO() {
        return bankacctto;
    }

    public void setBANKACCTTO(BankAccount value) {
        this.bankacctto = value;
    }

    public CreditCardAccount getCCACCTTO() {
        return ccacctto;
    }

    public void setCCACCTTO(CreditCardAccount value) {
        this.ccacctto = value;
    }

    public InvestmentAccount getINVACCTTO() {
        return invacctto;
    }

    public void setINVACCTTO(InvestmentAccount value) {
        this.invacctto = value;
    }

    public PresentmentAccount getPRESACCTTO() {
        return presacctto;
    }

    public void setPRESACCTTO(PresentmentAccount value) {
        this.presacctto = value;
    }

}
