package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlElement;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Fields bind directly through field access. It wraps exactly one required PMTMAILRQ.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentMailTransactionRequest", propOrder = {
    "pmtmailrq"
})
public class PaymentMailTransactionRequest
    extends AbstractTransactionRequest
{

    @XmlElement(name = "PMTMAILRQ", required = true)
    protected PaymentMailRequest pmtmailrq;

    // This returns null until set or unmarshalled.
    public PaymentMailRequest getPMTMAILRQ() {
        return pmtmailrq;
    }

    public void setPMTMAILRQ(PaymentMailRequest value) {
        this.pmtmailrq = value;
    }

}
