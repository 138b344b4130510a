/*
 * Carries one holding in an investment account: the security, the sub-account holding it, position
 * type, quantity, price, market value and price date, plus an optional currency, memo and 401(k)
 * source. JAXB reads and writes the fields directly. The propOrder list fixes the element order on
 * output, which differs from the alphabetical field order below. The getters and setters only pass
 * values through, with no checks or conversions.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB does not use the accessors below, so changing them does not change what
 * is read or written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentPosition", propOrder = {"secid", "heldinacct", "postype", "units", "unitprice", "mktval",
        "dtpriceasof", "currency", "memo", "inv401KSOURCE"})
public class InvestmentPosition {
    // Optional elements such as this one, MEMO and INV401KSOURCE are left out of the output when
    // null.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    // Amounts and dates are kept as raw text, so a value like 12.50 is stored exactly as read and
    // is never parsed, rounded or checked here.
    @XmlElement(name = "DTPRICEASOF", required = true)
    protected String dtpriceasof;
    @XmlElement(name = "HELDINACCT", required = true)
    protected SubAccountEnum heldinacct;
    @XmlElement(name = "INV401KSOURCE")
    protected Investment401KSourceEnum inv401KSOURCE;
    @XmlElement(name = "MEMO")
    protected String memo;
    // Market value is stored independently of units and unit price, so setting 10 units at 25.00
    // does not update it to 250.00.
    @XmlElement(name = "MKTVAL", required = true)
    protected String mktval;
    @XmlElement(name = "POSTYPE", required = true)
    protected PositionTypeEnum postype;
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    @XmlElement(name = "UNITPRICE", required = true)
    protected String unitprice;
    @XmlElement(name = "UNITS", required = true)
    protected String units;

    public SecurityId getSECID() {
        return this.secid;
    }

    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    public SubAccountEnum getHELDINACCT() {
        return this.heldinacct;
    }

    public void setHELDINACCT(SubAccountEnum value) {
        this.heldinacct = value;
    }

    public PositionTypeEnum getPOSTYPE() {
        return this.postype;
    }

    public void setPOSTYPE(PositionTypeEnum value) {
        this.postype = value;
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

    public String getMKTVAL() {
        return this.mktval;
    }

    public void setMKTVAL(String value) {
        this.mktval = value;
    }

    public String getDTPRICEASOF() {
        return this.dtpriceasof;
    }

    public void setDTPRICEASOF(String value) {
        this.dtpriceasof = value;
    }

    public Currency getCURRENCY() {
        return this.currency;
    }

    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    public String getMEMO() {
        return this.memo;
    }

    public void setMEMO(String value) {
        this.memo = value;
    }

    public Investment401KSourceEnum getINV401KSOURCE() {
        return this.inv401KSOURCE;
    }

    public void setINV401KSOURCE(Investment401KSourceEnum value) {
        this.inv401KSOURCE = value;
    }
}
