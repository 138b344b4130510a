package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Closing complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Closing", propOrder = {
        "fitid",
        "dtopen",
        "dtclose",
        "dtnext",
        "balopen",
        "balclose",
        "balmin",
        "depandcredit",
        "chkanddeb",
        "totalfees",
        "totalint",
        "dtpoststart",
        "dtpostend",
        "mktginfo",
        "imagedata",
        "currency",
        "origcurrency"
})
public class Closing {

    // FITID, DTCLOSE, BALCLOSE, DTPOSTSTART and DTPOSTEND are required; every other field may be
    // null.
    @XmlElement(name = "FITID", required = true)
    protected String fitid;
    // All dates here are raw Strings; ordering or comparing them needs parsing first.
    @XmlElement(name = "DTOPEN")
    protected String dtopen;
    @XmlElement(name = "DTCLOSE", required = true)
    protected String dtclose;
    @XmlElement(name = "DTNEXT")
    protected String dtnext;
    // Balances and totals are text, not numbers, so no rounding happens here.
    @XmlElement(name = "BALOPEN")
    protected String balopen;
    // Required closing balance; it is held as text and the code does not check its value.
    @XmlElement(name = "BALCLOSE", required = true)
    protected String balclose;
    @XmlElement(name = "BALMIN")
    protected String balmin;
    @XmlElement(name = "DEPANDCREDIT")
    protected String depandcredit;
    @XmlElement(name = "CHKANDDEB")
    protected String chkanddeb;
    @XmlElement(name = "TOTALFEES")
    protected String totalfees;
    @XmlElement(name = "TOTALINT")
    protected String totalint;
    // Required start of the posting range.
    @XmlElement(name = "DTPOSTSTART", required = true)
    protected String dtpoststart;
    // Required end of the posting range; the code does not check that it falls after the start.
    @XmlElement(name = "DTPOSTEND", required = true)
    protected String dtpostend;
    @XmlElement(name = "MKTGINFO")
    protected String mktginfo;
    // Optional nested element; it is null when absent.
    @XmlElement(name = "IMAGEDATA")
    protected ImageData imagedata;
    // CURRENCY and ORIGCURRENCY are separate optional elements; either one may be null.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;

    /**
     * Gets the value of the fitid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFITID() {
        return fitid;
    }

    /**
     * Sets the value of the fitid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFITID(String value) {
        // The value is stored as given; null leaves a required element unset.
        this.fitid = value;
    }

    /**
     * Gets the value of the dtopen property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTOPEN() {
        return dtopen;
    }

    /**
     * Sets the value of the dtopen property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTOPEN(String value) {
        this.dtopen = value;
    }

    /**
     * Gets the value of the dtclose property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTCLOSE() {
        return dtclose;
    }

    /**
     * Sets the value of the dtclose property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTCLOSE(String value) {
        this.dtclose = value;
    }

    /**
     * Gets the value of the dtnext property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTNEXT() {
        return dtnext;
    }

    /**
     * Sets the value of the dtnext property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTNEXT(String value) {
        this.dtnext = value;
    }

    /**
     * Gets the value of the balopen property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBALOPEN() {
        return balopen;
    }

    /**
     * Sets the value of the balopen property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBALOPEN(String value) {
        this.balopen = value;
    }

    /**
     * Gets the value of the balclose property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBALCLOSE() {
        return balclose;
    }

    /**
     * Sets the value of the balclose property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBALCLOSE(String value) {
        this.balclose = value;
    }

    /**
     * Gets the value of the balmin property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBALMIN() {
        return balmin;
    }

    /**
     * Sets the value of the balmin property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBALMIN(String value) {
        this.balmin = value;
    }

    /**
     * Gets the value of the depandcredit property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDEPANDCREDIT() {
        return depandcredit;
    }

    /**
     * Sets the value of the depandcredit property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDEPANDCREDIT(String value) {
        this.depandcredit = value;
    }

    /**
     * Gets the value of the chkanddeb property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCHKANDDEB() {
        return chkanddeb;
    }

    /**
     * Sets the value of the chkanddeb property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCHKANDDEB(String value) {
        this.chkanddeb = value;
    }

    /**
     * Gets the value of the totalfees property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTOTALFEES() {
        return totalfees;
    }

    /**
     * Sets the value of the totalfees property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTOTALFEES(String value) {
        this.totalfees = value;
    }

    /**
     * Gets the value of the totalint property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTOTALINT() {
        return totalint;
    }

    /**
     * Sets the value of the totalint property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTOTALINT(String value) {
        this.totalint = value;
    }

    /**
     * Gets the value of the dtpoststart property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTPOSTSTART() {
        return dtpoststart;
    }

    /**
     * Sets the value of the dtpoststart property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTPOSTSTART(String value) {
        this.dtpoststart = value;
    }

    /**
     * Gets the value of the dtpostend property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTPOSTEND() {
        return dtpostend;
    }

    /**
     * Sets the value of the dtpostend property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTPOSTEND(String value) {
        // The setter does not check the order of this date against DTPOSTSTART.
        this.dtpostend = value;
    }

    /**
     * Gets the value of the mktginfo property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMKTGINFO() {
        return mktginfo;
    }

    /**
     * Sets the value of the mktginfo property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMKTGINFO(String value) {
        this.mktginfo = value;
    }

    /**
     * Gets the value of the imagedata property.
     *
     * @return possible object is
     * {@link ImageData }
     */
    public ImageData getIMAGEDATA() {
        return imagedata;
    }

    /**
     * Sets the value of the imagedata property.
     *
     * @param value allowed object is
     *              {@link ImageData }
     */
    public void setIMAGEDATA(ImageData value) {
        this.imagedata = value;
    }

    /**
     * Gets the value of the currency property.
     *
     * @return possible object is
     * {@link Currency }
     */
    public Currency getCURRENCY() {
        return currency;
    }

    /**
     * Sets the value of the currency property.
     *
     * @param value allowed object is
     *              {@link Currency }
     */
    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    /**
     * Gets the value of the origcurrency property.
     *
     * @return possible object is
     * {@link Currency }
     */
    public Currency getORIGCURRENCY() {
        return origcurrency;
    }

    /**
     * Sets the value of the origcurrency property.
     *
     * @param value allowed object is
     *              {@link Currency }
     */
    public void setORIGCURRENCY(Currency value) {
        // Passing null drops ORIGCURRENCY from marshalled output.
        this.origcurrency = value;
    }

}
