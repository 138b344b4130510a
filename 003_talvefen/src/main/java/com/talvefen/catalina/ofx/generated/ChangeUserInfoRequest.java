package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChangeUserInfoRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeUserInfoRequest", propOrder = {
        "firstname",
        "middlename",
        "lastname",
        "addr1",
        "addr2",
        "addr3",
        "city",
        "state",
        "postalcode",
        "country",
        "dayphone",
        "evephone",
        "email"
})
public class ChangeUserInfoRequest {

    // The field order in propOrder fixes the element order in the XML, so a field added or moved
    // here must be placed in propOrder too.
    @XmlElement(name = "FIRSTNAME")
    protected String firstname;
    // Every field in this request is optional; any of them can be null after unmarshalling, and a
    // null one is left out when marshalling.
    @XmlElement(name = "MIDDLENAME")
    protected String middlename;
    @XmlElement(name = "LASTNAME")
    protected String lastname;
    @XmlElement(name = "ADDR1")
    protected String addr1;
    @XmlElement(name = "ADDR2")
    protected String addr2;
    @XmlElement(name = "ADDR3")
    protected String addr3;
    @XmlElement(name = "CITY")
    protected String city;
    @XmlElement(name = "STATE")
    protected String state;
    // Postal code is held as a String, so leading zeros and letters survive the round trip.
    @XmlElement(name = "POSTALCODE")
    protected String postalcode;
    @XmlElement(name = "COUNTRY")
    protected String country;
    // Phone numbers are kept as plain text; the code applies no format check.
    @XmlElement(name = "DAYPHONE")
    protected String dayphone;
    @XmlElement(name = "EVEPHONE")
    protected String evephone;
    // Email is stored exactly as given and is not validated here.
    @XmlElement(name = "EMAIL")
    protected String email;

    /**
     * Gets the value of the firstname property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFIRSTNAME() {
        return firstname;
    }

    /**
     * Sets the value of the firstname property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFIRSTNAME(String value) {
        // The setter stores the value as passed, including null, which clears the element.
        this.firstname = value;
    }

    /**
     * Gets the value of the middlename property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMIDDLENAME() {
        return middlename;
    }

    /**
     * Sets the value of the middlename property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMIDDLENAME(String value) {
        this.middlename = value;
    }

    /**
     * Gets the value of the lastname property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLASTNAME() {
        return lastname;
    }

    /**
     * Sets the value of the lastname property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLASTNAME(String value) {
        this.lastname = value;
    }

    /**
     * Gets the value of the addr1 property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getADDR1() {
        return addr1;
    }

    /**
     * Sets the value of the addr1 property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setADDR1(String value) {
        this.addr1 = value;
    }

    /**
     * Gets the value of the addr2 property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getADDR2() {
        return addr2;
    }

    /**
     * Sets the value of the addr2 property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setADDR2(String value) {
        this.addr2 = value;
    }

    /**
     * Gets the value of the addr3 property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getADDR3() {
        return addr3;
    }

    /**
     * Sets the value of the addr3 property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setADDR3(String value) {
        this.addr3 = value;
    }

    /**
     * Gets the value of the city property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCITY() {
        return city;
    }

    /**
     * Sets the value of the city property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCITY(String value) {
        this.city = value;
    }

    /**
     * Gets the value of the state property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSTATE() {
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSTATE(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the postalcode property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPOSTALCODE() {
        return postalcode;
    }

    /**
     * Sets the value of the postalcode property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPOSTALCODE(String value) {
        this.postalcode = value;
    }

    /**
     * Gets the value of the country property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCOUNTRY() {
        return country;
    }

    /**
     * Sets the value of the country property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCOUNTRY(String value) {
        this.country = value;
    }

    /**
     * Gets the value of the dayphone property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDAYPHONE() {
        return dayphone;
    }

    /**
     * Sets the value of the dayphone property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDAYPHONE(String value) {
        this.dayphone = value;
    }

    /**
     * Gets the value of the evephone property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEVEPHONE() {
        return evephone;
    }

    /**
     * Sets the value of the evephone property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEVEPHONE(String value) {
        this.evephone = value;
    }

    /**
     * Gets the value of the email property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEMAIL() {
        return email;
    }

    /**
     * Sets the value of the email property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEMAIL(String value) {
        this.email = value;
    }

}
