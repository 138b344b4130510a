package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlElement;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Fields bind directly through field access. PMTMAILRS is optional here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentMailTransactionResponse", propOrder = {
    "pmtmailrs"
})
public class PaymentMailTransactionResponse
    extends AbstractTransactionResponse
{

    @XmlElement(name = "PMTMAILRS")
    protected PaymentMailResponse pmtmailrs;

    // This returns null when no PMTMAILRS element was present.
    public PaymentMailResponse getPMTMAILRS() {
        return pmtmailrs;
    }

    public void setPMTMAILRS(PaymentMailResponse value) {
        this.pmtmailrs = value;
    }

}
