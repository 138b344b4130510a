package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvestmentBuy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentBuy", propOrder = {
    "secid",
    "units",
    "unitprice",
    "markup",
    "commission",
    "taxes",
    "fees",
    "load",
    "total",
    "currency",
    "origcurrency",
    "subacctsec",
    "subacctfund",
    "loanid",
    "loanprincipal",
    "loaninterest",
    "inv401ksource",
    "dtpayroll",
    "prioryearcontrib"
})
public class InvestmentBuy extends AbstractInvestmentTransaction {

    // propOrder writes these nineteen elements in the listed order, after those of
    // AbstractInvestmentTransaction. Each entry must match a field name exactly.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    // UNITS, UNITPRICE and TOTAL are required but stored as raw text. Nothing here computes TOTAL
    // or checks it against the other amounts.
    @XmlElement(name = "UNITS", required = true)
    protected String units;
    @XmlElement(name = "UNITPRICE", required = true)
    protected String unitprice;
    // MARKUP through LOAD are optional charges. Each is null when absent, and a null field is
    // omitted when marshalled.
    @XmlElement(name = "MARKUP")
    protected String markup;
    @XmlElement(name = "COMMISSION")
    protected String commission;
    @XmlElement(name = "TAXES")
    protected String taxes;
    @XmlElement(name = "FEES")
    protected String fees;
    @XmlElement(name = "LOAD")
    protected String load;
    @XmlElement(name = "TOTAL", required = true)
    protected String total;
    // CURRENCY and ORIGCURRENCY share the Currency type but are independent optional references.
    // Either, both or neither may be set.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;
    // Two required SubAccountEnum fields follow; SUBACCTSEC is always written before SUBACCTFUND.
    @XmlElement(name = "SUBACCTSEC", required = true)
    protected SubAccountEnum subacctsec;
    @XmlElement(name = "SUBACCTFUND", required = true)
    protected SubAccountEnum subacctfund;
    // LOANID, LOANPRINCIPAL and LOANINTEREST are separate optional fields, and nothing here
    // requires them to be set together.
    @XmlElement(name = "LOANID")
    protected String loanid;
    @XmlElement(name = "LOANPRINCIPAL")
    protected String loanprincipal;
    @XmlElement(name = "LOANINTEREST")
    protected String loaninterest;
    // INV401KSOURCE must be one of the seven Investment401KSourceEnum constants or be absent.
    @XmlElement(name = "INV401KSOURCE")
    protected Investment401KSourceEnum inv401ksource;
    // DTPAYROLL is unparsed date text.
    @XmlElement(name = "DTPAYROLL")
    protected String dtpayroll;
    // BooleanType rather than boolean means an absent element stays null instead of turning into
    // false.
    @XmlElement(name = "PRIORYEARCONTRIB")
    protected BooleanType prioryearcontrib;

    /**
     * Gets the value of the secid property.
     */
    public SecurityId getSECID() {
        // The accessors store and return references. SecurityId and Currency objects are shared
        // with the caller, not copied.
        return secid;
    }

    /**
     * Sets the value of the secid property.
     */
    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    /**
     * Gets the value of the units property.
     */
    public String getUNITS() {
        return units;
    }

    /**
     * Sets the value of the units property.
     */
    public void setUNITS(String value) {
        this.units = value;
    }

    /**
     * Gets the value of the unitprice property.
     */
    public String getUNITPRICE() {
        return unitprice;
    }

    /**
     * Sets the value of the unitprice property.
     */
    public void setUNITPRICE(String value) {
        this.unitprice = value;
    }

    /**
     * Gets the value of the markup property.
     */
    public String getMARKUP() {
        return markup;
    }

    /**
     * Sets the value of the markup property.
     */
    public void setMARKUP(String value) {
        this.markup = value;
    }

    /**
     * Gets the value of the commission property.
     */
    public String getCOMMISSION() {
        return commission;
    }

    /**
     * Sets the value of the commission property.
     */
    public void setCOMMISSION(String value) {
        this.commission = value;
    }

    /**
     * Gets the value of the taxes property.
     */
    public String getTAXES() {
        return taxes;
    }

    /**
     * Sets the value of the taxes property.
     */
    public void setTAXES(String value) {
        this.taxes = value;
    }

    /**
     * Gets the value of the fees property.
     */
    public String getFEES() {
        return fees;
    }

    /**
     * Sets the value of the fees property.
     */
    public void setFEES(String value) {
        this.fees = value;
    }

    /**
     * Gets the value of the load property.
     */
    public String getLOAD() {
        return load;
    }

    /**
     * Sets the value of the load property.
     */
    public void setLOAD(String value) {
        this.load = value;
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
     * Gets the value of the loanid property.
     */
    public String getLOANID() {
        return loanid;
    }

    /**
     * Sets the value of the loanid property.
     */
    public void setLOANID(String value) {
        this.loanid = value;
    }

    /**
     * Gets the value of the loanprincipal property.
     */
    public String getLOANPRINCIPAL() {
        return loanprincipal;
    }

    /**
     * Sets the value of the loanprincipal property.
     */
    public void setLOANPRINCIPAL(String value) {
        this.loanprincipal = value;
    }

    /**
     * Gets the value of the loaninterest property.
     */
    public String getLOANINTEREST() {
        return loaninterest;
    }

    /**
     * Sets the value of the loaninterest property.
     */
    public void setLOANINTEREST(String value) {
        this.loaninterest = value;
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

    /**
     * Gets the value of the dtpayroll property.
     */
    public String getDTPAYROLL() {
        return dtpayroll;
    }

    /**
     * Sets the value of the dtpayroll property.
     */
    public void setDTPAYROLL(String value) {
        this.dtpayroll = value;
    }

    /**
     * Gets the value of the prioryearcontrib property.
     */
    public BooleanType getPRIORYEARCONTRIB() {
        return prioryearcontrib;
    }

    /**
     * Sets the value of the prioryearcontrib property.
     */
    public void setPRIORYEARCONTRIB(BooleanType value) {
        this.prioryearcontrib = value;
    }

}
