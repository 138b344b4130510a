/*
 * Returns the PMTMAILTRNRS transaction responses of a payment mail sync, a repeated element bound
 * directly to its field.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentMailSyncResponse", propOrder = {
    "pmtmailtrnrs"
})
public class PaymentMailSyncResponse
    extends AbstractSyncResponse
{

    @XmlElement(name = "PMTMAILTRNRS", required = true)
    protected List<PaymentMailTransactionResponse> pmtmailtrnrs;

    // Never returns null: an empty list is created on first call and kept, so later calls return
    // the same list.
    public List<PaymentMailTransactionResponse> getPMTMAILTRNRS() {
        if (pmtmailtrnrs == null) {
            pmtmailtrnrs = new ArrayList<>();
        }
        return this.pmtmailtrnrs;
    }

}
