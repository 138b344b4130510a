package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Split complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Split", propOrder = {
    "secid",
    "subacctsec",
    "oldunits",
    "newunits",
    "numerator",
    "denominator",
    "currency",
    "origcurrency",
    "fraccash",
    "subacctfund",
    "inv401ksource"
})
public class Split extends AbstractInvestmentTransaction {

    // propOrder puts FRACCASH before SUBACCTFUND here, unlike in ReturnOfCapital. Element order
    // follows that list, not the order the fields are declared in.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    @XmlElement(name = "SUBACCTSEC", required = true)
    protected SubAccountEnum subacctsec;
    // OLDUNITS, NEWUNITS, NUMERATOR and DENOMINATOR are all stored as text and are never parsed or
    // cross-checked. Nothing here makes NEWUNITS equal OLDUNITS times NUMERATOR over DENOMINATOR.
    // A zero or empty DENOMINATOR is stored as given and causes no error here.
    @XmlElement(name = "OLDUNITS", required = true)
    protected String oldunits;
    @XmlElement(name = "NEWUNITS", required = true)
    protected String newunits;
    @XmlElement(name = "NUMERATOR", required = true)
    protected String numerator;
    @XmlElement(name = "DENOMINATOR", required = true)
    protected String denominator;
    // CURRENCY and ORIGCURRENCY are independent optional fields. Nothing stops both from being
    // set, and both would then be written.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;
    // Optional text, written only when it is not null and never parsed here.
    @XmlElement(name = "FRACCASH")
    protected String fraccash;
    // Unlike SUBACCTSEC, this one is optional, so a null value leaves it out of the output.
    @XmlElement(name = "SUBACCTFUND")
    protected SubAccountEnum subacctfund;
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
     * Gets the value of the oldunits property.
     */
    public String getOLDUNITS() {
        return oldunits;
    }

    /**
     * Sets the value of the oldunits property.
     */
    public void setOLDUNITS(String value) {
        this.oldunits = value;
    }

    /**
     * Gets the value of the newunits property.
     */
    public String getNEWUNITS() {
        return newunits;
    }

    /**
     * Sets the value of the newunits property.
     */
    public void setNEWUNITS(String value) {
        this.newunits = value;
    }

    /**
     * Gets the value of the numerator property.
     */
    public String getNUMERATOR() {
        return numerator;
    }

    /**
     * Sets the value of the numerator property.
     */
    public void setNUMERATOR(String value) {
        this.numerator = value;
    }

    /**
     * Gets the value of the denominator property.
     */
    public String getDENOMINATOR() {
        return denominator;
    }

    /**
     * Sets the value of the denominator property.
     */
    public void setDENOMINATOR(String value) {
        this.denominator = value;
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
     * Gets the value of the fraccash property.
     */
    public String getFRACCASH() {
        return fraccash;
    }

    /**
     * Sets the value of the fraccash property.
     */
    public void setFRACCASH(String value) {
        this.fraccash = value;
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
