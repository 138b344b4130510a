/*
 * Sync request for stop-check transactions, extending AbstractSyncRequest. It holds one account
 * plus a list of StopCheckTransactionRequest wrappers, marshalled with BANKACCTFROM before
 * STPCHKTRNRQ per propOrder.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StopCheckSyncRequest", propOrder = {
        "bankacctfrom",
        "stpchktrnrq"
})
public class StopCheckSyncRequest
        extends AbstractSyncRequest
{

    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    @XmlElement(name = "STPCHKTRNRQ", required = true)
    protected List<StopCheckTransactionRequest> stpchktrnrq;

    public BankAccount getBANKACCTFROM() {
        return bankacctfrom;
    }

    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
    }

    // A lazy, live list: it is created empty on the first call and returned by reference, so
    // callers add requests to it directly; no setter exists.
    public List<StopCheckTransactionRequest> getSTPCHKTRNRQ() {
        if (stpchktrnrq == null) {
            stpchktrnrq = new ArrayList<StopCheckTransactionRequest>();
        }
        return stpchktrnrq;
    }

}
