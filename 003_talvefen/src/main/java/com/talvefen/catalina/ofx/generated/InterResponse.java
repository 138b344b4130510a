package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Of these eight elements, only CURDEF, SRVRTID and XFERINFO are required; the rest stay null when
 * absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterResponse", propOrder = {
    "curdef",
    "srvrtid",
    "xferinfo",
    "dtxferprj",
    "dtposted",
    "refnum",
    "recsrvrtid",
    "xferprcsts"
})
public class InterResponse
    extends AbstractInterResponse
{

    // CURDEF is an enum, so unmarshalling fails to map any currency code that CurrencyEnum does
    // not list.
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "SRVRTID", required = true)
    protected String srvrtid;
    @XmlElement(name = "XFERINFO", required = true)
    protected TransferInfo xferinfo;
    // Dates are raw strings, so nothing here parses them or checks their order.
    @XmlElement(name = "DTXFERPRJ")
    protected String dtxferprj;
    @XmlElement(name = "DTPOSTED")
    protected String dtposted;
    @XmlElement(name = "REFNUM")
    protected String refnum;
    // RECSRVRTID is a separate optional string from SRVRTID, and the two are never compared here.
    @XmlElement(name = "RECSRVRTID")
    protected String recsrvrtid;
    // The processing status is an optional nested object and stays null when the element is
    // missing.
    @XmlElement(name = "XFERPRCSTS")
    protected TransferProcessingStatus xferprcsts;

    /**
     * Gets the value of the curdef property.
     *
     * @return
     *     possible object is
     *     {@link CurrencyEnum }
     *
     */
    public CurrencyEnum getCURDEF() {
        return curdef;
    }

    /**
     * Sets the value of the curdef property.
     *
     * @param value
     *     allowed object is
     *     {@link CurrencyEnum }
     *
     */
    public void setCURDEF(CurrencyEnum value) {
        this.curdef = value;
    }

    /**
     * Gets the value of the srvrtid property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSRVRTID() {
        return srvrtid;
    }

    /**
     * Sets the value of the srvrtid property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

    /**
     * Gets the value of the xferinfo property.
     *
     * @return
     *     possible object is
     *     {@link TransferInfo }
     *
     */
    public TransferInfo getXFERINFO() {
        return xferinfo;
    }

    /**
     * Sets the value of the xferinfo property.
     *
     * @param value
     *     allowed object is
     *     {@link TransferInfo }
     *
     */
    public void setXFERINFO(TransferInfo value) {
        this.xferinfo = value;
    }

    /**
     * Gets the value of the dtxferprj property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDTXFERPRJ() {
        return dtxferprj;
    }

    /**
     * Sets the value of the dtxferprj property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDTXFERPRJ(String value) {
        this.dtxferprj = value;
    }

    /**
     * Gets the value of the dtposted property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDTPOSTED() {
        return dtposted;
    }

    /**
     * Sets the value of the dtposted property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDTPOSTED(String value) {
        this.dtposted = value;
    }

    /**
     * Gets the value of the refnum property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getREFNUM() {
        return refnum;
    }

    /**
     * Sets the value of the refnum property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setREFNUM(String value) {
        this.refnum = value;
    }

    /**
     * Gets the value of the recsrvrtid property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRECSRVRTID() {
        return recsrvrtid;
    }

    /**
     * Sets the value of the recsrvrtid property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRECSRVRTID(String value) {
        this.recsrvrtid = value;
    }

    /**
     * Gets the value of the xferprcsts property.
     *
     * @return
     *     possible object is
     *     {@link TransferProcessingStatus }
     *
     */
    public TransferProcessingStatus getXFERPRCSTS() {
        return xferprcsts;
    }

    /**
     * Sets the value of the xferprcsts property.
     *
     * @param value
     *     allowed object is
     *     {@link TransferProcessingStatus }
     *
     */
    public void setXFERPRCSTS(TransferProcessingStatus value) {
        this.xferprcsts = value;
    }

}
