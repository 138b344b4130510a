/*
 * Describes one sale of a security within an investment transaction. It holds the quantity and
 * price, the deductions taken from the proceeds, the total and gain, and currency details. It also
 * holds the sub-accounts involved and optional loan, penalty and 401(k) data. It extends the
 * shared investment transaction type, whose own elements come from the superclass. JAXB binds the
 * fields directly and writes them in propOrder order, not the field order below. The accessors are
 * plain pass-throughs with no validation.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder names must match the field names exactly, because JAXB fails to build its context
 * when propOrder lists a property that does not exist.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentSell", propOrder = {"secid", "units", "unitprice", "markdown", "commission", "taxes", "fees",
        "load", "withholding", "taxexempt", "total", "gain", "currency", "origcurrency", "subacctsec", "subacctfund",
        "loanid", "statewithholding", "penalty", "inv401KSOURCE"})
public class InvestmentSell extends AbstractInvestmentTransaction {
    // Monetary values are held as the text read from XML, so a commission of 9.95 stays the string
    // 9.95 and no arithmetic is done on it here.
    @XmlElement(name = "COMMISSION")
    protected String commission;
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "FEES")
    protected String fees;
    // Gain is carried as given, with no link to the price or total fields.
    @XmlElement(name = "GAIN")
    protected String gain;
    @XmlElement(name = "INV401KSOURCE")
    protected Investment401KSourceEnum inv401KSOURCE;
    @XmlElement(name = "LOAD")
    protected String load;
    @XmlElement(name = "LOANID")
    protected String loanid;
    @XmlElement(name = "MARKDOWN")
    protected String markdown;
    // This is an optional second currency element alongside CURRENCY; the two are independent and
    // either may be null.
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;
    @XmlElement(name = "PENALTY")
    protected String penalty;
    // The required flag only marks the element in the schema. Nothing in this class rejects a
    // null, which marshals as an absent element.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    @XmlElement(name = "STATEWITHHOLDING")
    protected String statewithholding;
    // This field and SUBACCTSEC below are set separately and are never compared with each other.
    @XmlElement(name = "SUBACCTFUND", required = true)
    protected SubAccountEnum subacctfund;
    @XmlElement(name = "SUBACCTSEC", required = true)
    protected SubAccountEnum subacctsec;
    @XmlElement(name = "TAXES")
    protected String taxes;
    // Uses the BooleanType wrapper rather than a Java boolean, so an unset value is null and is
    // left out of the output.
    @XmlElement(name = "TAXEXEMPT")
    protected BooleanType taxexempt;
    // Total is not derived from units, price and deductions. With 10 units at 20.00 and a 5.00
    // commission, TOTAL keeps whatever was set rather than being computed here.
    @XmlElement(name = "TOTAL", required = true)
    protected String total;
    @XmlElement(name = "UNITPRICE", required = true)
    protected String unitprice;
    @XmlElement(name = "UNITS", required = true)
    protected String units;
    @XmlElement(name = "WITHHOLDING")
    protected String withholding;

    public SecurityId getSECID() {
        return this.secid;
    }

    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    public String getUNITS() {
        return this.units;
    }

    public void setUNITS(String value) {
        this.units = value;
    }

    public String getUNITPRICE() {
        return this.unitprice;
    }

    public void setUNITPRICE(String value) {
        this.unitprice = value;
    }

    public String getMARKDOWN() {
        return this.markdown;
    }

    public void setMARKDOWN(String value) {
        this.markdown = value;
    }

    public String getCOMMISSION() {
        return this.commission;
    }

    public void setCOMMISSION(String value) {
        this.commission = value;
    }

    public String getTAXES() {
        return this.taxes;
    }

    public void setTAXES(String value) {
        this.taxes = value;
    }

    public String getFEES() {
        return this.fees;
    }

    public void setFEES(String value) {
        this.fees = value;
    }

    public String getLOAD() {
        return this.load;
    }

    public void setLOAD(String value) {
        this.load = value;
    }

    public String getWITHHOLDING() {
        return this.withholding;
    }

    public void setWITHHOLDING(String value) {
        this.withholding = value;
    }

    public BooleanType getTAXEXEMPT() {
        return this.taxexempt;
    }

    public void setTAXEXEMPT(BooleanType value) {
        this.taxexempt = value;
    }

    public String getTOTAL() {
        return this.total;
    }

    public void setTOTAL(String value) {
        this.total = value;
    }

    public String getGAIN() {
        return this.gain;
    }

    public void setGAIN(String value) {
        this.gain = value;
    }

    public Currency getCURRENCY() {
        return this.currency;
    }

    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    public Currency getORIGCURRENCY() {
        return this.origcurrency;
    }

    public void setORIGCURRENCY(Currency value) {
        this.origcurrency = value;
    }

    public SubAccountEnum getSUBACCTSEC() {
        return this.subacctsec;
    }

    public void setSUBACCTSEC(SubAccountEnum value) {
        this.subacctsec = value;
    }

    public SubAccountEnum getSUBACCTFUND() {
        return this.subacctfund;
    }

    public void setSUBACCTFUND(SubAccountEnum value) {
        this.subacctfund = value;
    }

    public String getLOANID() {
        return this.loanid;
    }

    public void setLOANID(String value) {
        this.loanid = value;
    }

    public String getSTATEWITHHOLDING() {
        return this.statewithholding;
    }

    public void setSTATEWITHHOLDING(String value) {
        this.statewithholding = value;
    }

    public String getPENALTY() {
        return this.penalty;
    }

    public void setPENALTY(String value) {
        this.penalty = value;
    }

    public Investment401KSourceEnum getINV401KSOURCE() {
        return this.inv401KSOURCE;
    }

    public void setINV401KSOURCE(Investment401KSourceEnum value) {
        this.inv401KSOURCE = value;
    }
}
