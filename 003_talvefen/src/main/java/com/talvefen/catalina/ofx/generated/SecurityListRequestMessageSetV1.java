/*
 * Groups any number of security list transaction requests in one request message set, each
 * SECLISTTRNRQ element becoming one list entry in document order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityListRequestMessageSetV1", propOrder = {
    "seclisttrnrq"
})
public class SecurityListRequestMessageSetV1
    extends AbstractRequestMessageSet
{

    @XmlElement(name = "SECLISTTRNRQ", required = true)
    protected List<SecurityListTransactionRequest> seclisttrnrq;

    // Never returns null: the first call creates an empty list, and later calls return that same
    // mutable list.
    public List<SecurityListTransactionRequest> getSECLISTTRNRQ() {
        if (seclisttrnrq == null) {
            seclisttrnrq = new ArrayList<SecurityListTransactionRequest>();
        }
        return this.seclisttrnrq;
    }

}
