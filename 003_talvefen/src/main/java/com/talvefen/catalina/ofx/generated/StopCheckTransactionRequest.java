/*
 * Wraps one required StopCheckRequest as the STPCHKRQ element of an AbstractTransactionRequest
 * subtype, and StopCheckSyncRequest keeps a list of these. The setter accepts null despite the
 * required flag.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StopCheckTransactionRequest", propOrder = {
        "stpchkrq"
})
public class StopCheckTransactionRequest
        extends AbstractTransactionRequest
{

    @XmlElement(name = "STPCHKRQ", required = true)
    protected StopCheckRequest stpchkrq;

    public StopCheckRequest getSTPCHKRQ() {
        return stpchkrq;
    }

    public void setSTPCHKRQ(StopCheckRequest value) {
        this.stpchkrq = value;
    }

}
