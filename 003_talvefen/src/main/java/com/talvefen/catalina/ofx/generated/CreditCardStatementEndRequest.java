package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardStatementEndRequest complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardStatementEndRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}CCACCTFROM"/>
 *         &lt;element ref="{}DTSTART" minOccurs="0"/>
 *         &lt;element ref="{}DTEND" minOccurs="0"/>
 *         &lt;element ref="{}INCSTMTIMG" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardStatementEndRequest", propOrder = {
        "ccacctfrom",
        "dtstart",
        "dtend",
        "incstmtimg"
})
public class CreditCardStatementEndRequest {

    // Only CCACCTFROM is required; the date range and the image flag may all be null.
    @XmlElement(name = "CCACCTFROM", required = true)
    protected CreditCardAccount ccacctfrom;
    // Dates are kept as raw Strings; no format or range check is done, and start is not checked
    // against end.
    @XmlElement(name = "DTSTART")
    protected String dtstart;
    @XmlElement(name = "DTEND")
    protected String dtend;
    // Null means INCSTMTIMG is omitted, which is not the same as an explicit false value.
    @XmlElement(name = "INCSTMTIMG")
    protected BooleanType incstmtimg;

    /**
     * Gets the value of the ccacctfrom property.
     *
     * @return possible object is
     * {@link CreditCardAccount }
     */
    public CreditCardAccount getCCACCTFROM() {
        return ccacctfrom;
    }

    /**
     * Sets the value of the ccacctfrom property.
     *
     * @param value allowed object is
     *              {@link CreditCardAccount }
     */
    public void setCCACCTFROM(CreditCardAccount value) {
        this.ccacctfrom = value;
    }

    /**
     * Gets the value of the dtstart property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTSTART() {
        return dtstart;
    }

    /**
     * Sets the value of the dtstart property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTSTART(String value) {
        this.dtstart = value;
    }

    /**
     * Gets the value of the dtend property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTEND() {
        return dtend;
    }

    /**
     * Sets the value of the dtend property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTEND(String value) {
        this.dtend = value;
    }

    /**
     * Gets the value of the incstmtimg property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getINCSTMTIMG() {
        return incstmtimg;
    }

    /**
     * Sets the value of the incstmtimg property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setINCSTMTIMG(BooleanType value) {
        this.incstmtimg = value;
    }

}
