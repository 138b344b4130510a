/*
 * Holds the PAYEETRNRS transaction responses of a payee sync response, a repeated element that
 * JAXB binds straight to its field.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayeeSyncResponse", propOrder = {
    "payeetrnrs"
})
public class PayeeSyncResponse
    extends AbstractSyncResponse
{

    @XmlElement(name = "PAYEETRNRS", required = true)
    protected List<PayeeTransactionResponse> payeetrnrs;

    // Never returns null: an empty list is created on first call and kept, and callers add
    // responses to that same list.
    public List<PayeeTransactionResponse> getPAYEETRNRS() {
        if (payeetrnrs == null) {
            payeetrnrs = new ArrayList<>();
        }
        return this.payeetrnrs;
    }

}
