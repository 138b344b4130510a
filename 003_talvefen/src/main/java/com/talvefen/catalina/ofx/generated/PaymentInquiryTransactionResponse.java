/*
 * Wraps the PMTINQRS inquiry response inside a transaction response.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInquiryTransactionResponse", propOrder = {
    "pmtinqrs"
})
public class PaymentInquiryTransactionResponse
    extends AbstractTransactionResponse
{

    // Not marked required, unlike the request side, so getPMTINQRS returns null when a response
    // carries only the base transaction fields.
    @XmlElement(name = "PMTINQRS")
    protected PaymentInquiryResponse pmtinqrs;

    public PaymentInquiryResponse getPMTINQRS() {
        return pmtinqrs;
    }

    public void setPMTINQRS(PaymentInquiryResponse value) {
        this.pmtinqrs = value;
    }

}
