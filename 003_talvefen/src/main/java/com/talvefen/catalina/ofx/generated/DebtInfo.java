package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DebtInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DebtInfo", propOrder = {
    "parvalue",
    "debttype",
    "debtclass",
    "couponrt",
    "dtcoupon",
    "couponfreq",
    "callprice",
    "yieldtocall",
    "dtcall",
    "calltype",
    "yieldtomat",
    "dtmat",
    "assetclass",
    "fiassetclass"
})
public class DebtInfo extends AbstractSecurityInfo {

    // propOrder lists these field names, not the upper-case element names. It fixes the order in
    // which they are written, after the elements inherited from AbstractSecurityInfo. A field
    // renamed without updating propOrder makes JAXB reject the class when the context is built.
    @XmlElement(name = "PARVALUE", required = true)
    protected String parvalue;
    // PARVALUE and DEBTTYPE are marked required, but the setters accept null. Code reading a
    // hand-built instance still has to handle them being missing.
    @XmlElement(name = "DEBTTYPE", required = true)
    protected DebtEnum debttype;
    @XmlElement(name = "DEBTCLASS")
    protected DebtClassEnum debtclass;
    // Rates, prices and yields stay as the raw element text. Nothing here parses or checks them,
    // so a blank or malformed number reaches callers unchanged.
    @XmlElement(name = "COUPONRT")
    protected String couponrt;
    // Dates are also kept as unparsed text, and DTCOUPON, DTCALL and DTMAT are not compared or
    // ordered here.
    @XmlElement(name = "DTCOUPON")
    protected String dtcoupon;
    @XmlElement(name = "COUPONFREQ")
    protected CouponFrequencyEnum couponfreq;
    @XmlElement(name = "CALLPRICE")
    protected String callprice;
    @XmlElement(name = "YIELDTOCALL")
    protected String yieldtocall;
    @XmlElement(name = "DTCALL")
    protected String dtcall;
    @XmlElement(name = "CALLTYPE")
    protected CallTypeEnum calltype;
    @XmlElement(name = "YIELDTOMAT")
    protected String yieldtomat;
    @XmlElement(name = "DTMAT")
    protected String dtmat;
    // ASSETCLASS is limited to AssetClassEnum constants, while FIASSETCLASS below takes any
    // string.
    @XmlElement(name = "ASSETCLASS")
    protected AssetClassEnum assetclass;
    @XmlElement(name = "FIASSETCLASS")
    protected String fiassetclass;

    /**
     * Gets the value of the parvalue property.
     */
    public String getPARVALUE() {
        // Under FIELD access JAXB binds the fields directly, so the upper-case accessor names have
        // no effect on element names. The accessors only store or return the field, without
        // copying or validation.
        return parvalue;
    }

    /**
     * Sets the value of the parvalue property.
     */
    public void setPARVALUE(String value) {
        this.parvalue = value;
    }

    /**
     * Gets the value of the debttype property.
     */
    public DebtEnum getDEBTTYPE() {
        return debttype;
    }

    /**
     * Sets the value of the debttype property.
     */
    public void setDEBTTYPE(DebtEnum value) {
        this.debttype = value;
    }

    /**
     * Gets the value of the debtclass property.
     */
    public DebtClassEnum getDEBTCLASS() {
        return debtclass;
    }

    /**
     * Sets the value of the debtclass property.
     */
    public void setDEBTCLASS(DebtClassEnum value) {
        this.debtclass = value;
    }

    /**
     * Gets the value of the couponrt property.
     */
    public String getCOUPONRT() {
        return couponrt;
    }

    /**
     * Sets the value of the couponrt property.
     */
    public void setCOUPONRT(String value) {
        this.couponrt = value;
    }

    /**
     * Gets the value of the dtcoupon property.
     */
    public String getDTCOUPON() {
        return dtcoupon;
    }

    /**
     * Sets the value of the dtcoupon property.
     */
    public void setDTCOUPON(String value) {
        this.dtcoupon = value;
    }

    /**
     * Gets the value of the couponfreq property.
     */
    public CouponFrequencyEnum getCOUPONFREQ() {
        return couponfreq;
    }

    /**
     * Sets the value of the couponfreq property.
     */
    public void setCOUPONFREQ(CouponFrequencyEnum value) {
        this.couponfreq = value;
    }

    /**
     * Gets the value of the callprice property.
     */
    public String getCALLPRICE() {
        return callprice;
    }

    /**
     * Sets the value of the callprice property.
     */
    public void setCALLPRICE(String value) {
        this.callprice = value;
    }

    /**
     * Gets the value of the yieldtocall property.
     */
    public String getYIELDTOCALL() {
        return yieldtocall;
    }

    /**
     * Sets the value of the yieldtocall property.
     */
    public void setYIELDTOCALL(String value) {
        this.yieldtocall = value;
    }

    /**
     * Gets the value of the dtcall property.
     */
    public String getDTCALL() {
        return dtcall;
    }

    /**
     * Sets the value of the dtcall property.
     */
    public void setDTCALL(String value) {
        this.dtcall = value;
    }

    /**
     * Gets the value of the calltype property.
     */
    public CallTypeEnum getCALLTYPE() {
        return calltype;
    }

    /**
     * Sets the value of the calltype property.
     */
    public void setCALLTYPE(CallTypeEnum value) {
        this.calltype = value;
    }

    /**
     * Gets the value of the yieldtomat property.
     */
    public String getYIELDTOMAT() {
        return yieldtomat;
    }

    /**
     * Sets the value of the yieldtomat property.
     */
    public void setYIELDTOMAT(String value) {
        this.yieldtomat = value;
    }

    /**
     * Gets the value of the dtmat property.
     */
    public String getDTMAT() {
        return dtmat;
    }

    /**
     * Sets the value of the dtmat property.
     */
    public void setDTMAT(String value) {
        this.dtmat = value;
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
