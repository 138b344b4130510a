package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder sets the element order after the inherited fields; reordering it changes the
 * written XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Income", propOrder = {
    "secid",
    "incometype",
    "total",
    "subacctsec",
    "subacctfund",
    "taxexempt",
    "withholding",
    "currency",
    "origcurrency",
    "inv401KSOURCE"
})
public class Income
    extends AbstractInvestmentTransaction
{

    // SECID, INCOMETYPE, TOTAL and both sub-account fields are required by the schema, but none of
    // them is checked here; a null field is omitted on output.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    @XmlElement(name = "INCOMETYPE", required = true)
    protected IncomeEnum incometype;
    // Amounts are kept as strings, not numbers, so their precision and format pass through
    // unchanged and no arithmetic is done here.
    @XmlElement(name = "TOTAL", required = true)
    protected String total;
    @XmlElement(name = "SUBACCTSEC", required = true)
    protected SubAccountEnum subacctsec;
    // Uses the same SubAccountEnum type as SUBACCTSEC, but it is a separate field and element and
    // may hold a different value.
    @XmlElement(name = "SUBACCTFUND", required = true)
    protected SubAccountEnum subacctfund;
    @XmlElement(name = "TAXEXEMPT")
    protected BooleanType taxexempt;
    // Withholding is optional and stays a raw string, so its absence is null, not zero.
    @XmlElement(name = "WITHHOLDING")
    protected String withholding;
    // CURRENCY and ORIGCURRENCY are independent optional elements; nothing here prevents both from
    // being set at once.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;
    // The field name keeps the schema's mixed case, and @XmlElement maps it back to INV401KSOURCE.
    @XmlElement(name = "INV401KSOURCE")
    protected Investment401KSourceEnum inv401KSOURCE;

    /**
     * Gets the value of the secid property.
     *
     * @return
     *     possible object is
     *     {@link SecurityId }
     *
     */
    public SecurityId getSECID() {
        return secid;
    }

    /**
     * Sets the value of the secid property.
     *
     * @param value
     *     allowed object is
     *     {@link SecurityId }
     *
     */
    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    /**
     * Gets the value of the incometype property.
     *
     * @return
     *     possible object is
     *     {@link IncomeEnum }
     *
     */
    public IncomeEnum getINCOMETYPE() {
        return incometype;
    }

    /**
     * Sets the value of the incometype property.
     *
     * @param value
     *     allowed object is
     *     {@link IncomeEnum }
     *
     */
    public void setINCOMETYPE(IncomeEnum value) {
        this.incometype = value;
    }

    /**
     * Gets the value of the total property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTOTAL() {
        return total;
    }

    /**
     * Sets the value of the total property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTOTAL(String value) {
        this.total = value;
    }

    /**
     * Gets the value of the subacctsec property.
     *
     * @return
     *     possible object is
     *     {@link SubAccountEnum }
     *
     */
    public SubAccountEnum getSUBACCTSEC() {
        return subacctsec;
    }

    /**
     * Sets the value of the subacctsec property.
     *
     * @param value
     *     allowed object is
     *     {@link SubAccountEnum }
     *
     */
    public void setSUBACCTSEC(SubAccountEnum value) {
        this.subacctsec = value;
    }

    /**
     * Gets the value of the subacctfund property.
     *
     * @return
     *     possible object is
     *     {@link SubAccountEnum }
     *
     */
    public SubAccountEnum getSUBACCTFUND() {
        return subacctfund;
    }

    /**
     * Sets the value of the subacctfund property.
     *
     * @param value
     *     allowed object is
     *     {@link SubAccountEnum }
     *
     */
    public void setSUBACCTFUND(SubAccountEnum value) {
        this.subacctfund = value;
    }

    /**
     * Gets the value of the taxexempt property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *
     */
    public BooleanType getTAXEXEMPT() {
        return taxexempt;
    }

    /**
     * Sets the value of the taxexempt property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *
     */
    public void setTAXEXEMPT(BooleanType value) {
        this.taxexempt = value;
    }

    /**
     * Gets the value of the withholding property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getWITHHOLDING() {
        return withholding;
    }

    /**
     * Sets the value of the withholding property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setWITHHOLDING(String value) {
        this.withholding = value;
    }

    /**
     * Gets the value of the currency property.
     *
     * @return
     *     possible object is
     *     {@link Currency }
     *
     */
    public Currency getCURRENCY() {
        return currency;
    }

    /**
     * Sets the value of the currency property.
     *
     * @param value
     *     allowed object is
     *     {@link Currency }
     *
     */
    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    /**
     * Gets the value of the origcurrency property.
     *
     * @return
     *     possible object is
     *     {@link Currency }
     *
     */
    public Currency getORIGCURRENCY() {
        return origcurrency;
    }

    /**
     * Sets the value of the origcurrency property.
     *
     * @param value
     *     allowed object is
     *     {@link Currency }
     *
     */
    public void setORIGCURRENCY(Currency value) {
        this.origcurrency = value;
    }

    /**
     * Gets the value of the inv401KSOURCE property.
     *
     * @return
     *     possible object is
     *     {@link Investment401KSourceEnum }
     *
     */
    public Investment401KSourceEnum getINV401KSOURCE() {
        return inv401KSOURCE;
    }

    /**
     * Sets the value of the inv401KSOURCE property.
     *
     * @param value
     *     allowed object is
     *     {@link Investment401KSourceEnum }
     *
     */
    public void setINV401KSOURCE(Investment401KSourceEnum value) {
        this.inv401KSOURCE = value;
    }

}
