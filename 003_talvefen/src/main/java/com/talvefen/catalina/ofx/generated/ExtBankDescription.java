package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Name, bank id, first address line, city, state and postal code are required. The second and
 * third address lines, country and phone are optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtBankDescription", propOrder = {"name", "bankid", "addr1", "addr2", "addr3", "city", "state", "postalcode", "country", "phone"})
public class ExtBankDescription {

    // All values are kept as raw strings, with no length or format checks.
    @XmlElement(name = "NAME", required = true)
    protected String name;
    @XmlElement(name = "BANKID", required = true)
    protected String bankid;
    @XmlElement(name = "ADDR1", required = true)
    protected String addr1;
    // ADDR2 and ADDR3 are independent fields, so ADDR3 can be set while ADDR2 stays null.
    @XmlElement(name = "ADDR2")
    protected String addr2;
    @XmlElement(name = "ADDR3")
    protected String addr3;
    @XmlElement(name = "CITY", required = true)
    protected String city;
    @XmlElement(name = "STATE", required = true)
    protected String state;
    @XmlElement(name = "POSTALCODE", required = true)
    protected String postalcode;
    @XmlElement(name = "COUNTRY")
    protected String country;
    // PHONE comes last in propOrder, so it is written after COUNTRY.
    @XmlElement(name = "PHONE")
    protected String phone;

    /**
     * <p>Gets the value of the name property.
     *
     * @return types.String
     */
    public String getNAME() {
        // Null when the element was absent.
        return name;
    }

    /**
     * <p>Sets the value of the name property.
     *
     * @param value
     *         allowed types.String
     */
    public void setNAME(String value) {
        this.name = value;
    }

    /**
     * <p>Gets the value of the bankid property.
     *
     * @return types.String
     */
    public String getBANKID() {
        return bankid;
    }

    /**
     * <p>Sets the value of the bankid property.
     *
     * @param value
     *         allowed types.String
     */
    public void setBANKID(String value) {
        this.bankid = value;
    }

    /**
     * <p>Gets the value of the addr1 property.
     *
     * @return types.String
     */
    public String getADDR1() {
        return addr1;
    }

    /**
     * <p>Sets the value of the addr1 property.
     *
     * @param value
     *         allowed types.String
     */
    public void setADDR1(String value) {
        this.addr1 = value;
    }

    /**
     * <p>Gets the value of the addr2 property.
     *
     * @return types.String
     */
    public String getADDR2() {
        return addr2;
    }

    /**
     * <p>Sets the value of the addr2 property.
     *
     * @param value
     *         allowed types.String
     */
    public void setADDR2(String value) {
        this.addr2 = value;
    }

    /**
     * <p>Gets the value of the addr3 property.
     *
     * @return types.String
     */
    public String getADDR3() {
        return addr3;
    }

    /**
     * <p>Sets the value of the addr3 property.
     *
     * @param value
     *         allowed types.String
     */
    public void setADDR3(String value) {
        this.addr3 = value;
    }

    /**
     * <p>Gets the value of the city property.
     *
     * @return types.String
     */
    public String getCITY() {
        return city;
    }

    /**
     * <p>Sets the value of the city property.
     *
     * @param value
     *         allowed types.String
     */
    public void setCITY(String value) {
        this.city = value;
    }

    /**
     * <p>Gets the value of the state property.
     *
     * @return types.String
     */
    public String getSTATE() {
        return state;
    }

    /**
     * <p>Sets the value of the state property.
     *
     * @param value
     *         allowed types.String
     */
    public void setSTATE(String value) {
        this.state = value;
    }

    /**
     * <p>Gets the value of the postalcode property.
     *
     * @return types.String
     */
    public String getPOSTALCODE() {
        return postalcode;
    }

    /**
     * <p>Sets the value of the postalcode property.
     *
     * @param value
     *         allowed types.String
     */
    public void setPOSTALCODE(String value) {
        this.postalcode = value;
    }

    /**
     * <p>Gets the value of the country property.
     *
     * @return types.String
     */
    public String getCOUNTRY() {
        return country;
    }

    /**
     * <p>Sets the value of the country property.
     *
     * @param value
     *         allowed types.String
     */
    public void setCOUNTRY(String value) {
        this.country = value;
    }

    /**
     * <p>Gets the value of the phone property.
     *
     * @return types.String
     */
    public String getPHONE() {
        return phone;
    }

    /**
     * <p>Sets the value of the phone property.
     *
     * @param value
     *         allowed types.String
     */
    public void setPHONE(String value) {
        this.phone = value;
    }

}
