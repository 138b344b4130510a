/*
 * Response message set, extending AbstractResponseMessageSet, that holds a repeated TAX1098TRNRS
 * element as a list of Tax1098TransactionResponse.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1098ResponseMessageSetV1", propOrder = {
        "tax1098TRNRS"
})
public class Tax1098ResponseMessageSetV1
        extends AbstractResponseMessageSet
{

    @XmlElement(name = "TAX1098TRNRS", required = true)
    protected List<Tax1098TransactionResponse> tax1098TRNRS;

    // Lazily created and returned by reference, so callers append responses to it; several entries
    // marshal as consecutive TAX1098TRNRS elements.
    public List<Tax1098TransactionResponse> getTAX1098TRNRS() {
        if (tax1098TRNRS == null) {
            tax1098TRNRS = new ArrayList<Tax1098TransactionResponse>();
        }
        return tax1098TRNRS;
    }

}
