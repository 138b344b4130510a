/*
 * Wraps one StopCheckResponse as the optional STPCHKRS element of an AbstractTransactionResponse
 * subtype, and StopCheckSyncResponse keeps a list of these. Because the element is optional, it
 * may be null after unmarshalling, so check it before reading.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StopCheckTransactionResponse", propOrder = {
        "stpchkrs"
})
public class StopCheckTransactionResponse
        extends AbstractTransactionResponse
{

    @XmlElement(name = "STPCHKRS")
    protected StopCheckResponse stpchkrs;

    public StopCheckResponse getSTPCHKRS() {
        return stpchkrs;
    }

    public void setSTPCHKRS(StopCheckResponse value) {
        this.stpchkrs = value;
    }

}
