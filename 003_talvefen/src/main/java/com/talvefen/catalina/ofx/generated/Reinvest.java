/*
 * Holds one reinvestment transaction record that JAXB reads and writes as XML, adding fourteen
 * child elements to the fields inherited from AbstractInvestmentTransaction. Binding goes straight
 * to the fields, so the getter and setter pairs serve application code only and run no checks or
 * conversions. Amounts, unit counts and prices are kept as raw text, and callers parse them.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the protected fields directly. propOrder lists those
 * field names and fixes the order of child elements on output, so renaming a field means renaming
 * it here too, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reinvest", propOrder = {
    "secid",
    "incometype",
    "total",
    "subacctsec",
    "units",
    "unitprice",
    "commission",
    "taxes",
    "fees",
    "load",
    "taxexempt",
    "currency",
    "origcurrency",
    "inv401KSOURCE"
})
public class Reinvest
    extends AbstractInvestmentTransaction
{

    // The first six elements are marked required, which shapes a generated schema. The setters
    // still accept null, and a null field is left out when marshalled.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    @XmlElement(name = "INCOMETYPE", required = true)
    protected IncomeEnum incometype;
    @XmlElement(name = "TOTAL", required = true)
    protected String total;
    @XmlElement(name = "SUBACCTSEC", required = true)
    protected SubAccountEnum subacctsec;
    @XmlElement(name = "UNITS", required = true)
    protected String units;
    @XmlElement(name = "UNITPRICE", required = true)
    protected String unitprice;
    // From here on every element is optional. An unset field stays null and produces no element.
    @XmlElement(name = "COMMISSION")
    protected String commission;
    @XmlElement(name = "TAXES")
    protected String taxes;
    @XmlElement(name = "FEES")
    protected String fees;
    @XmlElement(name = "LOAD")
    protected String load;
    @XmlElement(name = "TAXEXEMPT")
    protected BooleanType taxexempt;
    // CURRENCY and ORIGCURRENCY share the Currency type but bind to different element names, so
    // each is read back into its own field.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;
    @XmlElement(name = "INV401KSOURCE")
    protected Investment401KSourceEnum inv401KSOURCE;

    public SecurityId getSECID() {
        return secid;
    }

    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    public IncomeEnum getINCOMETYPE() {
        return incometype;
    }

    public void setINCOMETYPE(IncomeEnum value) {
        this.incometype = value;
    }

    public String getTOTAL() {
        return total;
    }

    public void setTOTAL(String value) {
        this.total = value;
    }

    public SubAccountEnum getSUBACCTSEC() {
        return subacctsec;
    }

    public void setSUBACCTSEC(SubAccountEnum value) {
        this.subacctsec = value;
    }

    public String getUNITS() {
        return units;
    }

    public void setUNITS(String value) {
        this.units = value;
    }

    public String getUNITPRICE() {
        return unitprice;
    }

    public void setUNITPRICE(String value) {
        this.unitprice = value;
    }

    public String getCOMMISSION() {
        return commission;
    }

    public void setCOMMISSION(String value) {
        this.commission = value;
    }

    public String getTAXES() {
        return taxes;
    }

    public void setTAXES(String value) {
        this.taxes = value;
    }

    public String getFEES() {
        return fees;
    }

    public void setFEES(String value) {
        this.fees = value;
    }

    public String getLOAD() {
        return load;
    }

    public void setLOAD(String value) {
        this.load = value;
    }

    public BooleanType getTAXEXEMPT() {
        return taxexempt;
    }

    public void setTAXEXEMPT(BooleanType value) {
        this.taxexempt = value;
    }

    public Currency getCURRENCY() {
        return currency;
    }

    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    public Currency getORIGCURRENCY() {
        return origcurrency;
    }

    public void setORIGCURRENCY(Currency value) {
        this.origcurrency = value;
    }

    public Investment401KSourceEnum getINV401KSOURCE() {
        return inv401KSOURCE;
    }

    public void setINV401KSOURCE(Investment401KSourceEnum value) {
        this.inv401KSOURCE = value;
    }

}
