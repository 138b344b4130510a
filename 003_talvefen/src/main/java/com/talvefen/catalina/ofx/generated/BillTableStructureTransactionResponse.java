/*
 * Wraps an optional BillTableStructureResponse under BILLTBLSTRUCTRS, added to the fields
 * inherited from AbstractTransactionResponse.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillTableStructureTransactionResponse", propOrder = {
    "billtblstructrs"
})
public class BillTableStructureTransactionResponse
    extends AbstractTransactionResponse
{

    // It is not marked required, so getBILLTBLSTRUCTRS yields null when the element is absent, and
    // callers must check it.
    @XmlElement(name = "BILLTBLSTRUCTRS")
    protected BillTableStructureResponse billtblstructrs;

    public BillTableStructureResponse getBILLTBLSTRUCTRS() {
        return billtblstructrs;
    }

    public void setBILLTBLSTRUCTRS(BillTableStructureResponse value) {
        this.billtblstructrs = value;
    }

}
