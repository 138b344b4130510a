/*
 * Wraps a single BillTableStructureRequest in BILLTBLSTRUCTRQ, written after the elements
 * inherited from AbstractTransactionRequest.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillTableStructureTransactionRequest", propOrder = {
    "billtblstructrq"
})
public class BillTableStructureTransactionRequest
    extends AbstractTransactionRequest
{

    // It is declared required for the schema only, so callers must set it before marshalling,
    // since nothing here enforces it.
    @XmlElement(name = "BILLTBLSTRUCTRQ", required = true)
    protected BillTableStructureRequest billtblstructrq;

    public BillTableStructureRequest getBILLTBLSTRUCTRQ() {
        return billtblstructrq;
    }

    public void setBILLTBLSTRUCTRQ(BillTableStructureRequest value) {
        this.billtblstructrq = value;
    }

}
