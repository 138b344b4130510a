/*
 * Reports the status of one payment inquiry: the SRVRTID, a required PMTPRCSTS processing status
 * and an optional CHECKNUM, emitted in that order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInquiryResponse", propOrder = {
    "srvrtid",
    "pmtprcsts",
    "checknum"
})
public class PaymentInquiryResponse {

    @XmlElement(name = "SRVRTID", required = true)
    protected String srvrtid;
    // Required in the schema sense only; the field stays null if the input lacks the element.
    @XmlElement(name = "PMTPRCSTS", required = true)
    protected PaymentProcessingStatus pmtprcsts;
    // Optional, so getCHECKNUM returns null when the element is absent from the input.
    @XmlElement(name = "CHECKNUM")
    protected String checknum;

    public String getSRVRTID() {
        return srvrtid;
    }

    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

    public PaymentProcessingStatus getPMTPRCSTS() {
        return pmtprcsts;
    }

    public void setPMTPRCSTS(PaymentProcessingStatus value) {
        this.pmtprcsts = value;
    }

    public String getCHECKNUM() {
        return checknum;
    }

    public void setCHECKNUM(String value) {
        this.checknum = value;
    }

}
