package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Payee complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="Payee">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NAME" type="{}String32"/>
 *         &lt;element name="ADDR1" type="{}String32"/>
 *         &lt;element name="ADDR2" type="{}String32" minOccurs="0"/>
 *         &lt;element name="ADDR3" type="{}String32" minOccurs="0"/>
 *         &lt;element name="CITY" type="{}String32"/>
 *         &lt;element name="STATE" type="{}String5"/>
 *         &lt;element name="POSTALCODE" type="{}String11"/>
 *         &lt;element name="COUNTRY" type="{}String3" minOccurs="0"/>
 *         &lt;element name="PHONE" type="{}PhoneNumber40"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Payee", propOrder = {
        "name",
        "addr1",
        "addr2",
        "addr3",
        "city",
        "state",
        "postalcode",
        "country",
        "phone"
})
public class Payee {

    // Schema length limits such as 32 characters for name and address lines, 5 for state and 11
    // for postal code are not checked by this class; values are stored exactly as given.
    @XmlElement(name = "NAME", required = true)
    protected String name;
    @XmlElement(name = "ADDR1", required = true)
    protected String addr1;
    // ADDR2, ADDR3 and COUNTRY are optional and may be null; the rest are required by the schema
    // but the setters still accept null.
    @XmlElement(name = "ADDR2")
    protected String addr2;
    @XmlElement(name = "ADDR3")
    protected String addr3;
    @XmlElement(name = "CITY", required = true)
    protected String city;
    @XmlElement(name = "STATE", required = true)
    protected String state;
    // The postal code stays a string, so leading zeros and letters are kept.
    @XmlElement(name = "POSTALCODE", required = true)
    protected String postalcode;
    @XmlElement(name = "COUNTRY")
    protected String country;
    // The phone number is free text up to 40 characters per the schema, with no format check here.
    @XmlElement(name = "PHONE", required = true)
    protected String phone;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNAME() {
        // Getters and setters sit in a different order from the fields; only propOrder fixes the
        // XML element order, not the method order.
        return name;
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
     * Gets the value of the addr2 property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getADDR2() {
        return addr2;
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
     * Gets the value of the phone property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPHONE() {
        return phone;
    }

    /**
     * Sets the value of the phone property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPHONE(String value) {
        this.phone = value;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNAME(String value) {
        this.name = value;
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
     * Sets the value of the addr2 property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setADDR2(String value) {
        this.addr2 = value;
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

}
