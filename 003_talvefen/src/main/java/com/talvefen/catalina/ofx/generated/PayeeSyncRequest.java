/*
 * Holds the PAYEETRNRQ transaction requests of a payee sync request, a repeated element that JAXB
 * binds straight to its field.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayeeSyncRequest", propOrder = {
    "payeetrnrq"
})
public class PayeeSyncRequest
    extends AbstractSyncRequest
{

    @XmlElement(name = "PAYEETRNRQ", required = true)
    protected List<PayeeTransactionRequest> payeetrnrq;

    // Creates the list on first call and returns it live, so callers append requests to it instead
    // of calling a setter.
    public List<PayeeTransactionRequest> getPAYEETRNRQ() {
        if (payeetrnrq == null) {
            payeetrnrq = new ArrayList<>();
        }
        return this.payeetrnrq;
    }

}
