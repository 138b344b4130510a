/*
 * Request message set, extending AbstractRequestMessageSet, that holds a repeated TAX1098TRNRQ
 * element as a list of Tax1098TransactionRequest.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1098RequestMessageSetV1", propOrder = {
        "tax1098TRNRQ"
})
public class Tax1098RequestMessageSetV1
        extends AbstractRequestMessageSet
{

    @XmlElement(name = "TAX1098TRNRQ", required = true)
    protected List<Tax1098TransactionRequest> tax1098TRNRQ;

    // There is no setter, so callers add to the live list, which is created empty on the first
    // call; an empty list marshals no TAX1098TRNRQ elements.
    public List<Tax1098TransactionRequest> getTAX1098TRNRQ() {
        if (tax1098TRNRQ == null) {
            tax1098TRNRQ = new ArrayList<Tax1098TransactionRequest>();
        }
        return tax1098TRNRQ;
    }

}
