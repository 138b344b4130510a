/*
 * Identifies the account whose service is removed, using four optional source-account slots, one
 * per account kind.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements come out in propOrder order and absent slots are skipped. Nothing here checks that
 * exactly one slot is filled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceDelete", propOrder = {
    "bankacctfrom",
    "ccacctfrom",
    "invacctfrom",
    "presacctfrom"
})
public class ServiceDelete
    extends AbstractServiceAction
{

    // Same element names and types as the source half of ServiceChange, so values can be copied
    // between the two classes field by field.
    @XmlElement(name = "BANKACCTFROM")
    protected BankAccount bankacctfrom;
    @XmlElement(name = "CCACCTFROM")
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "INVACCTFROM")
    protected InvestmentAccount invacctfrom;
    @XmlElement(name = "PRESACCTFROM")
    protected PresentmentAccount presacctfrom;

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

}
