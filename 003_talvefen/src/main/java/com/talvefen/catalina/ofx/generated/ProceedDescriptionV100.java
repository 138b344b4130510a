package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML type name ProceedDescription_V100 differs from the Java class name; marshalling uses the
 * XmlType name. Dates, quantities and amounts stay as strings, so no rounding or parsing happens
 * in this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProceedDescription_V100", propOrder = {
    "dtaqd",
    "dtvar",
    "dtsale",
    "secname",
    "numshrs",
    "costbasis",
    "salespr",
    "longshort",
    "washsale",
    "fedtaxwh"
})
public class ProceedDescriptionV100 {

    // Optional acquisition date, kept as unparsed text.
    @XmlElement(name = "DTAQD")
    protected String dtaqd;
    // Uses nullable BooleanType, so "not given" (null) is distinct from false.
    @XmlElement(name = "DTVAR")
    protected BooleanType dtvar;
    // DTSALE, SECNAME and SALESPR are the required fields here; none is checked on set.
    @XmlElement(name = "DTSALE", required = true)
    protected String dtsale;
    @XmlElement(name = "SECNAME", required = true)
    protected String secname;
    // Share count kept as text so fractional quantities are kept exactly as received.
    @XmlElement(name = "NUMSHRS")
    protected String numshrs;
    @XmlElement(name = "COSTBASIS")
    protected String costbasis;
    @XmlElement(name = "SALESPR", required = true)
    protected String salespr;
    // Enum-typed; a value outside LongShortEnum cannot be held in this field.
    @XmlElement(name = "LONGSHORT")
    protected LongShortEnum longshort;
    // Nullable BooleanType, like DTVAR.
    @XmlElement(name = "WASHSALE")
    protected BooleanType washsale;
    @XmlElement(name = "FEDTAXWH")
    protected String fedtaxwh;

    /**
     * Gets the value of the dtaqd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDTAQD() {
        return dtaqd;
    }

    /**
     * Sets the value of the dtaqd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDTAQD(String value) {
        this.dtaqd = value;
    }

    /**
     * Gets the value of the dtvar property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getDTVAR() {
        return dtvar;
    }

    /**
     * Sets the value of the dtvar property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setDTVAR(BooleanType value) {
        this.dtvar = value;
    }

    /**
     * Gets the value of the dtsale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDTSALE() {
        return dtsale;
    }

    /**
     * Sets the value of the dtsale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDTSALE(String value) {
        this.dtsale = value;
    }

    /**
     * Gets the value of the secname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSECNAME() {
        return secname;
    }

    /**
     * Sets the value of the secname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSECNAME(String value) {
        this.secname = value;
    }

    /**
     * Gets the value of the numshrs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNUMSHRS() {
        return numshrs;
    }

    /**
     * Sets the value of the numshrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNUMSHRS(String value) {
        this.numshrs = value;
    }

    /**
     * Gets the value of the costbasis property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCOSTBASIS() {
        return costbasis;
    }

    /**
     * Sets the value of the costbasis property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCOSTBASIS(String value) {
        this.costbasis = value;
    }

    /**
     * Gets the value of the salespr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSALESPR() {
        return salespr;
    }

    /**
     * Sets the value of the salespr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSALESPR(String value) {
        this.salespr = value;
    }

    /**
     * Gets the value of the longshort property.
     * 
     * @return
     *     possible object is
     *     {@link LongShortEnum }
     *     
     */
    public LongShortEnum getLONGSHORT() {
        return longshort;
    }

    /**
     * Sets the value of the longshort property.
     * 
     * @param value
     *     allowed object is
     *     {@link LongShortEnum }
     *     
     */
    public void setLONGSHORT(LongShortEnum value) {
        this.longshort = value;
    }

    /**
     * Gets the value of the washsale property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getWASHSALE() {
        return washsale;
    }

    /**
     * Sets the value of the washsale property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setWASHSALE(BooleanType value) {
        this.washsale = value;
    }

    /**
     * Gets the value of the fedtaxwh property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFEDTAXWH() {
        return fedtaxwh;
    }

    /**
     * Sets the value of the fedtaxwh property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFEDTAXWH(String value) {
        this.fedtaxwh = value;
    }

}
