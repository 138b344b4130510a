package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlElement;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Fields bind directly through field access. It wraps exactly one required PMTINQRQ.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInquiryTransactionRequest", propOrder = {
    "pmtinqrq"
})
public class PaymentInquiryTransactionRequest
    extends AbstractTransactionRequest
{

    @XmlElement(name = "PMTINQRQ", required = true)
    protected PaymentInquiryRequest pmtinqrq;

    // This returns null until set or unmarshalled.
    public PaymentInquiryRequest getPMTINQRQ() {
        return pmtinqrq;
    }

    public void setPMTINQRQ(PaymentInquiryRequest value) {
        this.pmtinqrq = value;
    }

}
