/*
 * Carries the SRVRTID of the payment that a cancel request refers to, as a single element bound
 * directly to its field.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentCancelRequest", propOrder = {
    "srvrtid"
})
public class PaymentCancelRequest
    extends AbstractPaymentRequest
{

    // Required for the schema, but the setter accepts null and nothing here checks it.
    @XmlElement(name = "SRVRTID", required = true)
    protected String srvrtid;

    public String getSRVRTID() {
        return srvrtid;
    }

    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

}
