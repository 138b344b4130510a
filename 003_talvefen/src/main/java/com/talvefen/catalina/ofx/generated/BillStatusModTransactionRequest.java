/*
 * Wraps a single BillStatusModRequest in BILLSTATUSMODRQ, written after the elements that
 * AbstractTransactionRequest contributes.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillStatusModTransactionRequest", propOrder = {
    "billstatusmodrq"
})
public class BillStatusModTransactionRequest
    extends AbstractTransactionRequest
{

    // It is declared required, but nothing in the setter or elsewhere here stops it from being
    // null.
    @XmlElement(name = "BILLSTATUSMODRQ", required = true)
    protected BillStatusModRequest billstatusmodrq;

    public BillStatusModRequest getBILLSTATUSMODRQ() {
        return billstatusmodrq;
    }

    public void setBILLSTATUSMODRQ(BillStatusModRequest value) {
        this.billstatusmodrq = value;
    }

}
