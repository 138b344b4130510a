package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field is an optional String, so any combination may be null and null fields are left out
 * of the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentNameAddress", propOrder = {
    "nameacctheld",
    "busnameacctheld",
    "addr1",
    "addr2",
    "addr3",
    "city",
    "state",
    "postalcode",
    "country",
    "dayphone",
    "evephone"
})
public class PresentmentNameAddress {

    // NAMEACCTHELD and BUSNAMEACCTHELD are both optional and independent; this class does not
    // enforce that either one is present.
    @XmlElement(name = "NAMEACCTHELD")
    protected String nameacctheld;
    @XmlElement(name = "BUSNAMEACCTHELD")
    protected String busnameacctheld;
    // Address lines are kept as three separate fields in fixed order ADDR1, ADDR2, ADDR3; there is
    // no joining or splitting here.
    @XmlElement(name = "ADDR1")
    protected String addr1;
    @XmlElement(name = "ADDR2")
    protected String addr2;
    @XmlElement(name = "ADDR3")
    protected String addr3;
    @XmlElement(name = "CITY")
    protected String city;
    // Stored as free text with no format check; the same applies to POSTALCODE and COUNTRY.
    @XmlElement(name = "STATE")
    protected String state;
    @XmlElement(name = "POSTALCODE")
    protected String postalcode;
    @XmlElement(name = "COUNTRY")
    protected String country;
    // Phone numbers are plain strings; no normalization is done on set or get.
    @XmlElement(name = "DAYPHONE")
    protected String dayphone;
    @XmlElement(name = "EVEPHONE")
    protected String evephone;

    /**
     * Gets the value of the nameacctheld property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNAMEACCTHELD() {
        return nameacctheld;
    }

    /**
     * Sets the value of the nameacctheld property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNAMEACCTHELD(String value) {
        this.nameacctheld = value;
    }

    /**
     * Gets the value of the busnameacctheld property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBUSNAMEACCTHELD() {
        return busnameacctheld;
    }

    /**
     * Sets the value of the busnameacctheld property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBUSNAMEACCTHELD(String value) {
        this.busnameacctheld = value;
    }

    /**
     * Gets the value of the addr1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getADDR1() {
        return addr1;
    }

    /**
     * Sets the value of the addr1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setADDR1(String value) {
        this.addr1 = value;
    }

    /**
     * Gets the value of the addr2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getADDR2() {
        return addr2;
    }

    /**
     * Sets the value of the addr2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setADDR2(String value) {
        this.addr2 = value;
    }

    /**
     * Gets the value of the addr3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getADDR3() {
        return addr3;
    }

    /**
     * Sets the value of the addr3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setADDR3(String value) {
        this.addr3 = value;
    }

    /**
     * Gets the value of the city property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCITY() {
        return city;
    }

    /**
     * Sets the value of the city property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCITY(String value) {
        this.city = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSTATE() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSTATE(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the postalcode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPOSTALCODE() {
        return postalcode;
    }

    /**
     * Sets the value of the postalcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPOSTALCODE(String value) {
        this.postalcode = value;
    }

    /**
     * Gets the value of the country property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCOUNTRY() {
        return country;
    }

    /**
     * Sets the value of the country property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCOUNTRY(String value) {
        this.country = value;
    }

    /**
     * Gets the value of the dayphone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDAYPHONE() {
        return dayphone;
    }

    /**
     * Sets the value of the dayphone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDAYPHONE(String value) {
        this.dayphone = value;
    }

    /**
     * Gets the value of the evephone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEVEPHONE() {
        return evephone;
    }

    /**
     * Sets the value of the evephone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEVEPHONE(String value) {
        this.evephone = value;
    }

}
