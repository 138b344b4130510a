/*
 * Answers a payment modification with the required PMTINFO details followed by an optional
 * PMTPRCSTS processing status.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentModResponse", propOrder = {
    "pmtinfo",
    "pmtprcsts"
})
public class PaymentModResponse
    extends AbstractPaymentResponse
{

    @XmlElement(name = "PMTINFO", required = true)
    protected PaymentInfo pmtinfo;
    // Optional, so getPMTPRCSTS returns null when the element is absent; it always follows PMTINFO
    // because propOrder fixes the sequence.
    @XmlElement(name = "PMTPRCSTS")
    protected PaymentProcessingStatus pmtprcsts;

    public PaymentInfo getPMTINFO() {
        return pmtinfo;
    }

    public void setPMTINFO(PaymentInfo value) {
        this.pmtinfo = value;
    }

    public PaymentProcessingStatus getPMTPRCSTS() {
        return pmtprcsts;
    }

    public void setPMTPRCSTS(PaymentProcessingStatus value) {
        this.pmtprcsts = value;
    }

}
