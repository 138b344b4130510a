package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvestmentAccountInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentAccountInfo", propOrder = {
    "invacctfrom",
    "usproducttype",
    "checking",
    "svcstatus",
    "invaccttype",
    "optionlevel"
})
public class InvestmentAccountInfo extends AbstractAccountInfo {

    // INVACCTFROM nests a whole InvestmentAccount, and the getter returns the stored instance
    // itself. A change made through it alters this object.
    @XmlElement(name = "INVACCTFROM", required = true)
    protected InvestmentAccount invacctfrom;
    // USPRODUCTTYPE is free text with no enum restriction, unlike INVACCTTYPE below.
    @XmlElement(name = "USPRODUCTTYPE", required = true)
    protected String usproducttype;
    // CHECKING and SVCSTATUS are required in the schema, but their setters accept null.
    @XmlElement(name = "CHECKING", required = true)
    protected BooleanType checking;
    @XmlElement(name = "SVCSTATUS", required = true)
    protected ServiceStatusEnum svcstatus;
    // INVACCTTYPE and OPTIONLEVEL are optional. A null field is left out of the marshalled output
    // rather than written as an empty element.
    @XmlElement(name = "INVACCTTYPE")
    protected InvestmentAccountEnum invaccttype;
    @XmlElement(name = "OPTIONLEVEL")
    protected String optionlevel;

    /**
     * Gets the value of the invacctfrom property.
     */
    public InvestmentAccount getINVACCTFROM() {
        return invacctfrom;
    }

    /**
     * Sets the value of the invacctfrom property.
     */
    public void setINVACCTFROM(InvestmentAccount value) {
        this.invacctfrom = value;
    }

    /**
     * Gets the value of the usproducttype property.
     */
    public String getUSPRODUCTTYPE() {
        return usproducttype;
    }

    /**
     * Sets the value of the usproducttype property.
     */
    public void setUSPRODUCTTYPE(String value) {
        this.usproducttype = value;
    }

    /**
     * Gets the value of the checking property.
     */
    public BooleanType getCHECKING() {
        return checking;
    }

    /**
     * Sets the value of the checking property.
     */
    public void setCHECKING(BooleanType value) {
        this.checking = value;
    }

    /**
     * Gets the value of the svcstatus property.
     */
    public ServiceStatusEnum getSVCSTATUS() {
        return svcstatus;
    }

    /**
     * Sets the value of the svcstatus property.
     */
    public void setSVCSTATUS(ServiceStatusEnum value) {
        this.svcstatus = value;
    }

    /**
     * Gets the value of the invaccttype property.
     */
    public InvestmentAccountEnum getINVACCTTYPE() {
        return invaccttype;
    }

    /**
     * Sets the value of the invaccttype property.
     */
    public void setINVACCTTYPE(InvestmentAccountEnum value) {
        this.invaccttype = value;
    }

    /**
     * Gets the value of the optionlevel property.
     */
    public String getOPTIONLEVEL() {
        return optionlevel;
    }

    /**
     * Sets the value of the optionlevel property.
     */
    public void setOPTIONLEVEL(String value) {
        this.optionlevel = value;
    }

}
