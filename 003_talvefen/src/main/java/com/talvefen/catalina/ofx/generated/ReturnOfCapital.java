package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReturnOfCapital complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReturnOfCapital", propOrder = {
    "secid",
    "total",
    "subacctsec",
    "subacctfund",
    "currency",
    "origcurrency",
    "inv401ksource"
})
public class ReturnOfCapital extends AbstractInvestmentTransaction {

    // Fields are bound directly, and propOrder fixes the order they are written in, after anything
    // AbstractInvestmentTransaction binds. Renaming a field means changing its propOrder entry as
    // well. required = true is not checked when writing: a null field is simply left out.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    // The amount is kept as the text that was read and is never parsed here, so "100.00" keeps its
    // trailing zeros.
    @XmlElement(name = "TOTAL", required = true)
    protected String total;
    // SUBACCTSEC and SUBACCTFUND are separate and both required. Setting one does not fill in the
    // other.
    @XmlElement(name = "SUBACCTSEC", required = true)
    protected SubAccountEnum subacctsec;
    @XmlElement(name = "SUBACCTFUND", required = true)
    protected SubAccountEnum subacctfund;
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    // CURRENCY and ORIGCURRENCY are independent optional fields. Nothing here stops both from
    // being set, and both would then be written.
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;
    @XmlElement(name = "INV401KSOURCE")
    protected Investment401KSourceEnum inv401ksource;

    /**
     * Gets the value of the secid property.
     */
    public SecurityId getSECID() {
        return secid;
    }

    /**
     * Sets the value of the secid property.
     */
    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    /**
     * Gets the value of the total property.
     */
    public String getTOTAL() {
        return total;
    }

    /**
     * Sets the value of the total property.
     */
    public void setTOTAL(String value) {
        this.total = value;
    }

    /**
     * Gets the value of the subacctsec property.
     */
    public SubAccountEnum getSUBACCTSEC() {
        return subacctsec;
    }

    /**
     * Sets the value of the subacctsec property.
     */
    public void setSUBACCTSEC(SubAccountEnum value) {
        this.subacctsec = value;
    }

    /**
     * Gets the value of the subacctfund property.
     */
    public SubAccountEnum getSUBACCTFUND() {
        return subacctfund;
    }

    /**
     * Sets the value of the subacctfund property.
     */
    public void setSUBACCTFUND(SubAccountEnum value) {
        this.subacctfund = value;
    }

    /**
     * Gets the value of the currency property.
     */
    public Currency getCURRENCY() {
        return currency;
    }

    /**
     * Sets the value of the currency property.
     */
    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    /**
     * Gets the value of the origcurrency property.
     */
    public Currency getORIGCURRENCY() {
        return origcurrency;
    }

    /**
     * Sets the value of the origcurrency property.
     */
    public void setORIGCURRENCY(Currency value) {
        this.origcurrency = value;
    }

    /**
     * Gets the value of the inv401ksource property.
     */
    public Investment401KSourceEnum getINV401KSOURCE() {
        return inv401ksource;
    }

    /**
     * Sets the value of the inv401ksource property.
     */
    public void setINV401KSOURCE(Investment401KSourceEnum value) {
        this.inv401ksource = value;
    }

}
