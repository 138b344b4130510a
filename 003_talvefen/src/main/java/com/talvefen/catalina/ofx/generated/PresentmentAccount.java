package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PresentmentAccount complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentAccount", propOrder = {
    "billpub",
    "billerid",
    "billername",
    "acctid",
    "presnameaddress",
    "userid",
    "spname",
    "payeeid",
    "payeelstid"
})
public class PresentmentAccount
    extends AbstractAccount
{

    // BILLPUB, BILLERID and ACCTID are the required elements. The other six may each be null.
    @XmlElement(name = "BILLPUB", required = true)
    protected String billpub;
    @XmlElement(name = "BILLERID", required = true)
    protected String billerid;
    @XmlElement(name = "BILLERNAME")
    protected String billername;
    // This ACCTID is a field of this class alone. It is written in the position propOrder sets,
    // between BILLERNAME and PRESNAMEADDRESS.
    @XmlElement(name = "ACCTID", required = true)
    protected String acctid;
    // PRESNAMEADDRESS is optional and may be null. Callers must check before reading nested
    // fields.
    @XmlElement(name = "PRESNAMEADDRESS")
    protected PresentmentNameAddress presnameaddress;
    @XmlElement(name = "USERID")
    protected String userid;
    @XmlElement(name = "SPNAME")
    protected String spname;
    // PAYEEID and PAYEELSTID are both optional. Nothing here requires either one, or both, to be
    // set.
    @XmlElement(name = "PAYEEID")
    protected String payeeid;
    @XmlElement(name = "PAYEELSTID")
    protected String payeelstid;

    /**
     * Gets the value of the billpub property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBILLPUB() {
        return billpub;
    }

    /**
     * Sets the value of the billpub property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBILLPUB(String value) {
        this.billpub = value;
    }

    /**
     * Gets the value of the billerid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBILLERID() {
        return billerid;
    }

    /**
     * Sets the value of the billerid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBILLERID(String value) {
        this.billerid = value;
    }

    /**
     * Gets the value of the billername property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBILLERNAME() {
        return billername;
    }

    /**
     * Sets the value of the billername property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBILLERNAME(String value) {
        this.billername = value;
    }

    /**
     * Gets the value of the acctid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getACCTID() {
        return acctid;
    }

    /**
     * Sets the value of the acctid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setACCTID(String value) {
        this.acctid = value;
    }

    /**
     * Gets the value of the presnameaddress property.
     *
     * @return possible object is
     * {@link PresentmentNameAddress }
     */
    public PresentmentNameAddress getPRESNAMEADDRESS() {
        return presnameaddress;
    }

    /**
     * Sets the value of the presnameaddress property.
     *
     * @param value allowed object is
     *              {@link PresentmentNameAddress }
     */
    public void setPRESNAMEADDRESS(PresentmentNameAddress value) {
        this.presnameaddress = value;
    }

    /**
     * Gets the value of the userid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUSERID() {
        return userid;
    }

    /**
     * Sets the value of the userid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUSERID(String value) {
        this.userid = value;
    }

    /**
     * Gets the value of the spname property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSPNAME() {
        return spname;
    }

    /**
     * Sets the value of the spname property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSPNAME(String value) {
        this.spname = value;
    }

    /**
     * Gets the value of the payeeid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPAYEEID() {
        return payeeid;
    }

    /**
     * Sets the value of the payeeid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPAYEEID(String value) {
        this.payeeid = value;
    }

    /**
     * Gets the value of the payeelstid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPAYEELSTID() {
        return payeelstid;
    }

    /**
     * Sets the value of the payeelstid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPAYEELSTID(String value) {
        this.payeelstid = value;
    }

}
