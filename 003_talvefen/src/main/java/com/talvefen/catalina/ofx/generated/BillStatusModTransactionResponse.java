/*
 * Wraps an optional BillStatusModResponse under BILLSTATUSMODRS, in addition to the fields
 * inherited from AbstractTransactionResponse.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillStatusModTransactionResponse", propOrder = {
    "billstatusmodrs"
})
public class BillStatusModTransactionResponse
    extends AbstractTransactionResponse
{

    // Unlike the request wrapper, this element is not required, so getBILLSTATUSMODRS returns null
    // whenever the element is absent from the XML.
    @XmlElement(name = "BILLSTATUSMODRS")
    protected BillStatusModResponse billstatusmodrs;

    public BillStatusModResponse getBILLSTATUSMODRS() {
        return billstatusmodrs;
    }

    public void setBILLSTATUSMODRS(BillStatusModResponse value) {
        this.billstatusmodrs = value;
    }

}
