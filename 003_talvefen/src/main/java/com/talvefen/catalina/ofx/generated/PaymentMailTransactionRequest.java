/*
 * Wraps one PMTMAILRQ mail request as the payload of a transaction request.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentMailTransactionRequest", propOrder = {
    "pmtmailrq"
})
public class PaymentMailTransactionRequest
    extends AbstractTransactionRequest
{

    // Required, yet null until setPMTMAILRQ is called, since nothing here creates it.
    @XmlElement(name = "PMTMAILRQ", required = true)
    protected PaymentMailRequest pmtmailrq;

    public PaymentMailRequest getPMTMAILRQ() {
        return pmtmailrq;
    }

    public void setPMTMAILRQ(PaymentMailRequest value) {
        this.pmtmailrq = value;
    }

}
