/*
 * Holds the SRVRTID of the payment being asked about; it extends no base type, so this one element
 * is its whole content.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInquiryRequest", propOrder = {
    "srvrtid"
})
public class PaymentInquiryRequest {

    @XmlElement(name = "SRVRTID", required = true)
    protected String srvrtid;

    public String getSRVRTID() {
        return srvrtid;
    }

    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

}
