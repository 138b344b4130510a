package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile Response Message
 * 
 * <p>title ProfileResponseMessageSetV1</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileResponseMessageSetV1", propOrder = {
    "proftrnrs"
})
public class ProfileResponseMessageSetV1
    extends AbstractResponseMessageSet
{

    // Required with no upper bound; an empty list writes no elements, so callers must add at least
    // one transaction.
    @XmlElement(name = "PROFTRNRS", required = true)
    protected List<ProfileTransactionResponse> proftrnrs;

    /**
     * Profile response transaction wrapper
     * 
     * XSD Minimum occurs: 1, Maximum occurs: unbounded, Identifier: PROFTRNRS
     * 
     * @return
     *     possible object is
     *     {@link ProfileTransactionResponse }
     *     
     */
    public List<ProfileTransactionResponse> getPROFTRNRS() {
        // Created lazily on first read, so this never returns null even when the response held no
        // PROFTRNRS elements.
        if (proftrnrs == null) {
            proftrnrs = new ArrayList<>();
        }
        // The live list is returned; changes made by callers alter this message directly.
        return this.proftrnrs;
    }

}
