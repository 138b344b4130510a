package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvestmentTransaction complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentTransaction", propOrder = {
    "fitid",
    "srvrtid",
    "dttrade",
    "dtsettle",
    "reversalfitid",
    "memo"
})
public class InvestmentTransaction {

    // Every field is plain text and every setter stores its argument as given, null included.
    // Nothing in this class validates or trims the values.
    @XmlElement(name = "FITID", required = true)
    protected String fitid;
    @XmlElement(name = "SRVRTID")
    protected String srvrtid;
    // DTTRADE and DTSETTLE are unparsed strings. Any date parsing, time zone handling or format
    // check is the caller's job, and DTSETTLE may be null.
    @XmlElement(name = "DTTRADE", required = true)
    protected String dttrade;
    @XmlElement(name = "DTSETTLE")
    protected String dtsettle;
    // REVERSALFITID, SRVRTID and MEMO are optional and stay null when their elements are absent.
    @XmlElement(name = "REVERSALFITID")
    protected String reversalfitid;
    @XmlElement(name = "MEMO")
    protected String memo;

    /**
     * Gets the value of the fitid property.
     */
    public String getFITID() {
        return fitid;
    }

    /**
     * Sets the value of the fitid property.
     */
    public void setFITID(String value) {
        this.fitid = value;
    }

    /**
     * Gets the value of the srvrtid property.
     */
    public String getSRVRTID() {
        return srvrtid;
    }

    /**
     * Sets the value of the srvrtid property.
     */
    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

    /**
     * Gets the value of the dttrade property.
     */
    public String getDTTRADE() {
        return dttrade;
    }

    /**
     * Sets the value of the dttrade property.
     */
    public void setDTTRADE(String value) {
        this.dttrade = value;
    }

    /**
     * Gets the value of the dtsettle property.
     */
    public String getDTSETTLE() {
        return dtsettle;
    }

    /**
     * Sets the value of the dtsettle property.
     */
    public void setDTSETTLE(String value) {
        this.dtsettle = value;
    }

    /**
     * Gets the value of the reversalfitid property.
     */
    public String getREVERSALFITID() {
        return reversalfitid;
    }

    /**
     * Sets the value of the reversalfitid property.
     */
    public void setREVERSALFITID(String value) {
        this.reversalfitid = value;
    }

    /**
     * Gets the value of the memo property.
     */
    public String getMEMO() {
        return memo;
    }

    /**
     * Sets the value of the memo property.
     */
    public void setMEMO(String value) {
        this.memo = value;
    }

}
