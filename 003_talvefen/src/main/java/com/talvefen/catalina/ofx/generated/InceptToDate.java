package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * DTSTART and DTEND are required, while the three totals are optional and stay null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InceptToDate", propOrder = {
    "dtstart",
    "dtend",
    "contributions",
    "withdrawals",
    "earnings"
})
public class InceptToDate {

    // Dates are kept as raw strings, so nothing here checks that DTSTART falls before DTEND.
    @XmlElement(name = "DTSTART", required = true)
    protected String dtstart;
    @XmlElement(name = "DTEND", required = true)
    protected String dtend;
    // Each total is a separate nested object; any of them may be null when its element is missing.
    @XmlElement(name = "CONTRIBUTIONS")
    protected Contributions contributions;
    @XmlElement(name = "WITHDRAWALS")
    protected Withdrawals withdrawals;
    @XmlElement(name = "EARNINGS")
    protected Earnings earnings;

    /**
     * Gets the value of the dtstart property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDTSTART() {
        return dtstart;
    }

    /**
     * Sets the value of the dtstart property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDTSTART(String value) {
        this.dtstart = value;
    }

    /**
     * Gets the value of the dtend property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDTEND() {
        return dtend;
    }

    /**
     * Sets the value of the dtend property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDTEND(String value) {
        this.dtend = value;
    }

    /**
     * Gets the value of the contributions property.
     *
     * @return
     *     possible object is
     *     {@link Contributions }
     *
     */
    public Contributions getCONTRIBUTIONS() {
        return contributions;
    }

    /**
     * Sets the value of the contributions property.
     *
     * @param value
     *     allowed object is
     *     {@link Contributions }
     *
     */
    public void setCONTRIBUTIONS(Contributions value) {
        this.contributions = value;
    }

    /**
     * Gets the value of the withdrawals property.
     *
     * @return
     *     possible object is
     *     {@link Withdrawals }
     *
     */
    public Withdrawals getWITHDRAWALS() {
        return withdrawals;
    }

    /**
     * Sets the value of the withdrawals property.
     *
     * @param value
     *     allowed object is
     *     {@link Withdrawals }
     *
     */
    public void setWITHDRAWALS(Withdrawals value) {
        this.withdrawals = value;
    }

    /**
     * Gets the value of the earnings property.
     *
     * @return
     *     possible object is
     *     {@link Earnings }
     *
     */
    public Earnings getEARNINGS() {
        return earnings;
    }

    /**
     * Sets the value of the earnings property.
     *
     * @param value
     *     allowed object is
     *     {@link Earnings }
     *
     */
    public void setEARNINGS(Earnings value) {
        this.earnings = value;
    }

}
