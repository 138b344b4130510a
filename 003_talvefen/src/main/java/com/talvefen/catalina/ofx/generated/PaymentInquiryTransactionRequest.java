/*
 * Wraps a single PMTINQRQ inquiry request as the payload of a transaction request, adding only
 * that one element to its base type.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInquiryTransactionRequest", propOrder = {
    "pmtinqrq"
})
public class PaymentInquiryTransactionRequest
    extends AbstractTransactionRequest
{

    // Required, but a new instance holds null here until setPMTINQRQ is called.
    @XmlElement(name = "PMTINQRQ", required = true)
    protected PaymentInquiryRequest pmtinqrq;

    public PaymentInquiryRequest getPMTINQRQ() {
        return pmtinqrq;
    }

    public void setPMTINQRQ(PaymentInquiryRequest value) {
        this.pmtinqrq = value;
    }

}
