/*
 * Wraps the PMTMAILRS mail response inside a transaction response.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentMailTransactionResponse", propOrder = {
    "pmtmailrs"
})
public class PaymentMailTransactionResponse
    extends AbstractTransactionResponse
{

    // Optional, unlike its request counterpart, so getPMTMAILRS returns null when the input has no
    // PMTMAILRS element.
    @XmlElement(name = "PMTMAILRS")
    protected PaymentMailResponse pmtmailrs;

    public PaymentMailResponse getPMTMAILRS() {
        return pmtmailrs;
    }

    public void setPMTMAILRS(PaymentMailResponse value) {
        this.pmtmailrs = value;
    }

}
