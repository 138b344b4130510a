package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * INCIMAGES is the only required element; every search field may stay null. Output order follows
 * propOrder, starting with DTUPDATE.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindBillerRequest", propOrder = {"dtupdate", "billerid", "name", "addr1", "addr2", "addr3", "city", "state", "postalcode", "country", "sic", "consupostalcode", "incimages"})
public class FindBillerRequest {

    // The date is held as a raw string with no parsing.
    @XmlElement(name = "DTUPDATE")
    protected String dtupdate;
    // BILLERID and the name and address fields are independent optional criteria, and nothing here
    // enforces any combination of them.
    @XmlElement(name = "BILLERID")
    protected String billerid;
    @XmlElement(name = "NAME")
    protected String name;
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
    @XmlElement(name = "POSTALCODE")
    protected String postalcode;
    @XmlElement(name = "COUNTRY")
    protected String country;
    @XmlElement(name = "SIC")
    protected String sic;
    // The consumer postal code is a separate field from the biller's POSTALCODE.
    @XmlElement(name = "CONSUPOSTALCODE")
    protected String consupostalcode;
    // This is the only field not held as a string. Leaving it null drops a required element.
    @XmlElement(name = "INCIMAGES", required = true)
    protected BooleanType incimages;

    /**
     * <p>Gets the value of the dtupdate property.
     *
     * @return types.String
     */
    public String getDTUPDATE() {
        return dtupdate;
    }

    /**
     * <p>Sets the value of the dtupdate property.
     *
     * @param value
     *         allowed types.String
     */
    public void setDTUPDATE(String value) {
        this.dtupdate = value;
    }

    /**
     * <p>Gets the value of the billerid property.
     *
     * @return types.String
     */
    public String getBILLERID() {
        return billerid;
    }

    /**
     * <p>Sets the value of the billerid property.
     *
     * @param value
     *         allowed types.String
     */
    public void setBILLERID(String value) {
        this.billerid = value;
    }

    /**
     * <p>Gets the value of the name property.
     *
     * @return types.String
     */
    public String getNAME() {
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
     * <p>Gets the value of the sic property.
     *
     * @return types.String
     */
    public String getSIC() {
        return sic;
    }

    /**
     * <p>Sets the value of the sic property.
     *
     * @param value
     *         allowed types.String
     */
    public void setSIC(String value) {
        this.sic = value;
    }

    /**
     * <p>Gets the value of the consupostalcode property.
     *
     * @return types.String
     */
    public String getCONSUPOSTALCODE() {
        return consupostalcode;
    }

    /**
     * <p>Sets the value of the consupostalcode property.
     *
     * @param value
     *         allowed types.String
     */
    public void setCONSUPOSTALCODE(String value) {
        this.consupostalcode = value;
    }

    /**
     * <p>Gets the value of the incimages property.
     *
     * @return types.BooleanType
     */
    public BooleanType getINCIMAGES() {
        // Null until it is set or read.
        return incimages;
    }

    /**
     * <p>Sets the value of the incimages property.
     *
     * @param value
     *         allowed types.BooleanType
     */
    public void setINCIMAGES(BooleanType value) {
        this.incimages = value;
    }

}
