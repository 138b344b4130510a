package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for BillPayMessageSetV1 complex type.
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "BillPayMessageSetV1", propOrder = {"dayswith", "dfltdaystopay", "xferdayswith", "xferdfltdaystopay", "procdaysoff", "procendtm", "modelwnd", "postprocwnd", "stsviamods", "pmtbyaddr", "pmtbyxfer", "pmtbypayeeid", "canaddpayee", "hasextdpmt", "canmodpmts", "canmodmdls", "difffirstpmt", "difflastpmt", "billpubcontext"})
public class BillPayMessageSetV1
    extends AbstractMessageSetVersion {

    // The day-count and time fields are kept as plain strings, so nothing here checks that they
    // are numeric or well formed. Callers must parse and validate them themselves.
    @XmlElement(name = "DAYSWITH", required = true)
    protected String dayswith;
    @XmlElement(name = "DFLTDAYSTOPAY", required = true)
    protected String dfltdaystopay;
    @XmlElement(name = "XFERDAYSWITH", required = true)
    protected String xferdayswith;
    @XmlElement(name = "XFERDFLTDAYSTOPAY", required = true)
    protected String xferdfltdaystopay;
    // PROCDAYSOFF may repeat. It is kept as a live, lazily created list and, unlike the scalar
    // fields, has no setter.
    @XmlElement(name = "PROCDAYSOFF", required = true)
    protected List<DaysEnum> procdaysoff;
    @XmlElement(name = "PROCENDTM", required = true)
    protected String procendtm;
    @XmlElement(name = "MODELWND", required = true)
    protected String modelwnd;
    @XmlElement(name = "POSTPROCWND", required = true)
    protected String postprocwnd;
    // These flags use BooleanType rather than a Java boolean, so each one can also be null when
    // unset.
    @XmlElement(name = "STSVIAMODS", required = true)
    protected BooleanType stsviamods;
    @XmlElement(name = "PMTBYADDR", required = true)
    protected BooleanType pmtbyaddr;
    @XmlElement(name = "PMTBYXFER", required = true)
    protected BooleanType pmtbyxfer;
    @XmlElement(name = "PMTBYPAYEEID", required = true)
    protected BooleanType pmtbypayeeid;
    @XmlElement(name = "CANADDPAYEE", required = true)
    protected BooleanType canaddpayee;
    @XmlElement(name = "HASEXTDPMT", required = true)
    protected BooleanType hasextdpmt;
    @XmlElement(name = "CANMODPMTS", required = true)
    protected BooleanType canmodpmts;
    @XmlElement(name = "CANMODMDLS", required = true)
    protected BooleanType canmodmdls;
    @XmlElement(name = "DIFFFIRSTPMT", required = true)
    protected BooleanType difffirstpmt;
    @XmlElement(name = "DIFFLASTPMT", required = true)
    protected BooleanType difflastpmt;
    // BILLPUBCONTEXT is the only optional element in this type. Every other field is marked
    // required, though any of them can still be null in memory.
    @XmlElement(name = "BILLPUBCONTEXT")
    protected BooleanType billpubcontext;

    /**
     * Gets the value of the dayswith property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDAYSWITH() {
        // Returns the raw text. A value like "5" stays a string and is never converted to a number
        // here.
        return dayswith;
    }

    /**
     * Sets the value of the dayswith property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDAYSWITH(String value) {
        this.dayswith = value;
    }

    /**
     * Gets the value of the dfltdaystopay property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDFLTDAYSTOPAY() {
        return dfltdaystopay;
    }

    /**
     * Sets the value of the dfltdaystopay property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDFLTDAYSTOPAY(String value) {
        this.dfltdaystopay = value;
    }

    /**
     * Gets the value of the xferdayswith property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXFERDAYSWITH() {
        return xferdayswith;
    }

    /**
     * Sets the value of the xferdayswith property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXFERDAYSWITH(String value) {
        this.xferdayswith = value;
    }

    /**
     * Gets the value of the xferdfltdaystopay property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXFERDFLTDAYSTOPAY() {
        return xferdfltdaystopay;
    }

    /**
     * Sets the value of the xferdfltdaystopay property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXFERDFLTDAYSTOPAY(String value) {
        this.xferdfltdaystopay = value;
    }

    /**
     * Gets the value of the procdaysoff property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the entity that holds this list. This is why there is
     * not a <CODE>set</CODE> method.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPROCDAYSOFF().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DaysEnum }
     *
     *
     */
    public List<DaysEnum> getPROCDAYSOFF() {
        // Creating the list on first access means an unset PROCDAYSOFF reads as empty, not null,
        // so "no days off" and "never read" look the same to callers.
        if (procdaysoff == null) {
            procdaysoff = new ArrayList<DaysEnum>();
        }
        return this.procdaysoff;
    }

    /**
     * Gets the value of the procendtm property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPROCENDTM() {
        // The processing end time is kept as unparsed text. Any time-zone or format handling has
        // to happen elsewhere.
        return procendtm;
    }

    /**
     * Sets the value of the procendtm property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPROCENDTM(String value) {
        this.procendtm = value;
    }

    /**
     * Gets the value of the modelwnd property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMODELWND() {
        return modelwnd;
    }

    /**
     * Sets the value of the modelwnd property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMODELWND(String value) {
        this.modelwnd = value;
    }

    /**
     * Gets the value of the postprocwnd property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPOSTPROCWND() {
        return postprocwnd;
    }

    /**
     * Sets the value of the postprocwnd property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPOSTPROCWND(String value) {
        this.postprocwnd = value;
    }

    /**
     * Gets the value of the stsviamods property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getSTSVIAMODS() {
        return stsviamods;
    }

    /**
     * Sets the value of the stsviamods property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setSTSVIAMODS(BooleanType value) {
        this.stsviamods = value;
    }

    /**
     * Gets the value of the pmtbyaddr property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getPMTBYADDR() {
        return pmtbyaddr;
    }

    /**
     * Sets the value of the pmtbyaddr property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setPMTBYADDR(BooleanType value) {
        this.pmtbyaddr = value;
    }

    /**
     * Gets the value of the pmtbyxfer property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getPMTBYXFER() {
        return pmtbyxfer;
    }

    /**
     * Sets the value of the pmtbyxfer property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setPMTBYXFER(BooleanType value) {
        this.pmtbyxfer = value;
    }

    /**
     * Gets the value of the pmtbypayeeid property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getPMTBYPAYEEID() {
        return pmtbypayeeid;
    }

    /**
     * Sets the value of the pmtbypayeeid property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setPMTBYPAYEEID(BooleanType value) {
        this.pmtbypayeeid = value;
    }

    /**
     * Gets the value of the canaddpayee property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getCANADDPAYEE() {
        return canaddpayee;
    }

    /**
     * Sets the value of the canaddpayee property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setCANADDPAYEE(BooleanType value) {
        this.canaddpayee = value;
    }

    /**
     * Gets the value of the hasextdpmt property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getHASEXTDPMT() {
        return hasextdpmt;
    }

    /**
     * Sets the value of the hasextdpmt property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setHASEXTDPMT(BooleanType value) {
        this.hasextdpmt = value;
    }

    /**
     * Gets the value of the canmodpmts property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getCANMODPMTS() {
        return canmodpmts;
    }

    /**
     * Sets the value of the canmodpmts property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setCANMODPMTS(BooleanType value) {
        this.canmodpmts = value;
    }

    /**
     * Gets the value of the canmodmdls property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getCANMODMDLS() {
        return canmodmdls;
    }

    /**
     * Sets the value of the canmodmdls property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setCANMODMDLS(BooleanType value) {
        this.canmodmdls = value;
    }

    /**
     * Gets the value of the difffirstpmt property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getDIFFFIRSTPMT() {
        return difffirstpmt;
    }

    /**
     * Sets the value of the difffirstpmt property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setDIFFFIRSTPMT(BooleanType value) {
        this.difffirstpmt = value;
    }

    /**
     * Gets the value of the difflastpmt property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getDIFFLASTPMT() {
        return difflastpmt;
    }

    /**
     * Sets the value of the difflastpmt property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setDIFFLASTPMT(BooleanType value) {
        this.difflastpmt = value;
    }

    /**
     * Gets the value of the billpubcontext property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getBILLPUBCONTEXT() {
        return billpubcontext;
    }

    /**
     * Sets the value of the billpubcontext property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setBILLPUBCONTEXT(BooleanType value) {
        this.billpubcontext = value;
    }

}
