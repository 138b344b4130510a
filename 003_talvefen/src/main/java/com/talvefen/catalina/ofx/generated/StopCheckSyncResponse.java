/*
 * Sync response for stop-check transactions, extending AbstractSyncResponse. It holds one account
 * plus a list of StopCheckTransactionResponse wrappers, marshalled with BANKACCTFROM before
 * STPCHKTRNRS per propOrder.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StopCheckSyncResponse", propOrder = {
        "bankacctfrom",
        "stpchktrnrs"
})
public class StopCheckSyncResponse
        extends AbstractSyncResponse
{

    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    @XmlElement(name = "STPCHKTRNRS", required = true)
    protected List<StopCheckTransactionResponse> stpchktrnrs;

    public BankAccount getBANKACCTFROM() {
        return bankacctfrom;
    }

    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
    }

    // A lazy, live list: it is created empty on the first call and returned by reference, so
    // callers append responses to it; an empty list marshals no STPCHKTRNRS elements.
    public List<StopCheckTransactionResponse> getSTPCHKTRNRS() {
        if (stpchktrnrs == null) {
            stpchktrnrs = new ArrayList<StopCheckTransactionResponse>();
        }
        return stpchktrnrs;
    }

}
