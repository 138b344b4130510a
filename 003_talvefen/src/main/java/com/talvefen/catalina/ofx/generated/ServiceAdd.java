/*
 * Names the target account of a service addition through four optional slots, one per account
 * kind, each bound to its own element.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Output order follows propOrder and any non-null slot is written. The class itself does not limit
 * how many slots are set at once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceAdd", propOrder = {
    "bankacctto",
    "ccacctto",
    "invacctto",
    "presacctto"
})
public class ServiceAdd
    extends AbstractServiceAction
{

    // Each slot has a distinct type and element name, so reading BANKACCTTO fills only this field
    // and leaves the other three null.
    @XmlElement(name = "BANKACCTTO")
    protected BankAccount bankacctto;
    @XmlElement(name = "CCACCTTO")
    protected CreditCardAccount ccacctto;
    @XmlElement(name = "INVACCTTO")
    protected InvestmentAccount invacctto;
    @XmlElement(name = "PRESACCTTO")
    protected PresentmentAccount presacctto;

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
