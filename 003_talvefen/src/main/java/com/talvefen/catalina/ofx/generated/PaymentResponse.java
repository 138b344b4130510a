package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PaymentResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentResponse", propOrder = {
    "payeelstid",
    "curdef",
    "pmtinfo",
    "extdpayee",
    "checknum",
    "pmtprcsts",
    "recsrvrtid"
})
public class PaymentResponse
    extends AbstractPaymentResponse
{

    // Declaration order does not drive output. propOrder fixes element order as PAYEELSTID,
    // CURDEF, PMTINFO, EXTDPAYEE, CHECKNUM, PMTPRCSTS, RECSRVRTID, so a new field must be added
    // there too.
    @XmlElement(name = "PAYEELSTID", required = true)
    protected String payeelstid;
    // CURDEF is bound to CurrencyEnum. An unmatched currency code fails at the enum mapping rather
    // than being stored as text.
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "PMTINFO", required = true)
    protected PaymentInfo pmtinfo;
    // EXTDPAYEE, CHECKNUM and RECSRVRTID are optional and stay null when absent. Callers must
    // null-check them.
    @XmlElement(name = "EXTDPAYEE")
    protected ExtendedPayee extdpayee;
    @XmlElement(name = "CHECKNUM")
    protected String checknum;
    // PMTPRCSTS is required, so a response built without a processing status does not meet the
    // schema.
    @XmlElement(name = "PMTPRCSTS", required = true)
    protected PaymentProcessingStatus pmtprcsts;
    @XmlElement(name = "RECSRVRTID")
    protected String recsrvrtid;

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

    /**
     * Gets the value of the curdef property.
     *
     * @return possible object is
     * {@link CurrencyEnum }
     */
    public CurrencyEnum getCURDEF() {
        return curdef;
    }

    /**
     * Sets the value of the curdef property.
     *
     * @param value allowed object is
     *              {@link CurrencyEnum }
     */
    public void setCURDEF(CurrencyEnum value) {
        this.curdef = value;
    }

    /**
     * Gets the value of the pmtinfo property.
     *
     * @return possible object is
     * {@link PaymentInfo }
     */
    public PaymentInfo getPMTINFO() {
        return pmtinfo;
    }

    /**
     * Sets the value of the pmtinfo property.
     *
     * @param value allowed object is
     *              {@link PaymentInfo }
     */
    public void setPMTINFO(PaymentInfo value) {
        this.pmtinfo = value;
    }

    /**
     * Gets the value of the extdpayee property.
     *
     * @return possible object is
     * {@link ExtendedPayee }
     */
    public ExtendedPayee getEXTDPAYEE() {
        return extdpayee;
    }

    /**
     * Sets the value of the extdpayee property.
     *
     * @param value allowed object is
     *              {@link ExtendedPayee }
     */
    public void setEXTDPAYEE(ExtendedPayee value) {
        this.extdpayee = value;
    }

    /**
     * Gets the value of the checknum property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCHECKNUM() {
        return checknum;
    }

    /**
     * Sets the value of the checknum property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCHECKNUM(String value) {
        this.checknum = value;
    }

    /**
     * Gets the value of the pmtprcsts property.
     *
     * @return possible object is
     * {@link PaymentProcessingStatus }
     */
    public PaymentProcessingStatus getPMTPRCSTS() {
        return pmtprcsts;
    }

    /**
     * Sets the value of the pmtprcsts property.
     *
     * @param value allowed object is
     *              {@link PaymentProcessingStatus }
     */
    public void setPMTPRCSTS(PaymentProcessingStatus value) {
        this.pmtprcsts = value;
    }

    /**
     * Gets the value of the recsrvrtid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRECSRVRTID() {
        return recsrvrtid;
    }

    /**
     * Sets the value of the recsrvrtid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRECSRVRTID(String value) {
        this.recsrvrtid = value;
    }

}
