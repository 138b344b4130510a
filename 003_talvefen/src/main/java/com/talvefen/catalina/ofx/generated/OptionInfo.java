package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OptionInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OptionInfo", propOrder = {
    "opttype",
    "strikeprice",
    "dtexpire",
    "shperctrct",
    "secid",
    "assetclass",
    "fiassetclass"
})
public class OptionInfo extends AbstractSecurityInfo {

    // OPTTYPE, STRIKEPRICE, DTEXPIRE and SHPERCTRCT are marked required, but JAXB does not enforce
    // this without a schema, so each may be null after unmarshalling.
    @XmlElement(name = "OPTTYPE", required = true)
    protected OptionTypeEnum opttype;
    // STRIKEPRICE and SHPERCTRCT are kept as text and never converted to numbers here.
    @XmlElement(name = "STRIKEPRICE", required = true)
    protected String strikeprice;
    // DTEXPIRE is unparsed text.
    @XmlElement(name = "DTEXPIRE", required = true)
    protected String dtexpire;
    @XmlElement(name = "SHPERCTRCT", required = true)
    protected String shperctrct;
    // SECID is optional here, unlike the required SECID of InvestmentExpense.
    @XmlElement(name = "SECID")
    protected SecurityId secid;
    // ASSETCLASS accepts only AssetClassEnum constants, while FIASSETCLASS takes any text. The two
    // are independent, so either, both or neither may be set.
    @XmlElement(name = "ASSETCLASS")
    protected AssetClassEnum assetclass;
    @XmlElement(name = "FIASSETCLASS")
    protected String fiassetclass;

    /**
     * Gets the value of the opttype property.
     */
    public OptionTypeEnum getOPTTYPE() {
        return opttype;
    }

    /**
     * Sets the value of the opttype property.
     */
    public void setOPTTYPE(OptionTypeEnum value) {
        this.opttype = value;
    }

    /**
     * Gets the value of the strikeprice property.
     */
    public String getSTRIKEPRICE() {
        return strikeprice;
    }

    /**
     * Sets the value of the strikeprice property.
     */
    public void setSTRIKEPRICE(String value) {
        this.strikeprice = value;
    }

    /**
     * Gets the value of the dtexpire property.
     */
    public String getDTEXPIRE() {
        return dtexpire;
    }

    /**
     * Sets the value of the dtexpire property.
     */
    public void setDTEXPIRE(String value) {
        this.dtexpire = value;
    }

    /**
     * Gets the value of the shperctrct property.
     */
    public String getSHPERCTRCT() {
        return shperctrct;
    }

    /**
     * Sets the value of the shperctrct property.
     */
    public void setSHPERCTRCT(String value) {
        this.shperctrct = value;
    }

    /**
     * Gets the value of the secid property.
     */
    public SecurityId getSECID() {
        return secid;
    }

    /**
     * Sets the value of the secid property.
     */
    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    /**
     * Gets the value of the assetclass property.
     */
    public AssetClassEnum getASSETCLASS() {
        return assetclass;
    }

    /**
     * Sets the value of the assetclass property.
     */
    public void setASSETCLASS(AssetClassEnum value) {
        this.assetclass = value;
    }

    /**
     * Gets the value of the fiassetclass property.
     */
    public String getFIASSETCLASS() {
        return fiassetclass;
    }

    /**
     * Sets the value of the fiassetclass property.
     */
    public void setFIASSETCLASS(String value) {
        this.fiassetclass = value;
    }

}
