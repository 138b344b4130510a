package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile Request Message
 * 
 * <p>title ProfileRequestMessageSetV1</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileRequestMessageSetV1", propOrder = {
    "proftrnrq"
})
public class ProfileRequestMessageSetV1
    extends AbstractRequestMessageSet
{

    // Marked required because at least one profile transaction must be present; an empty list
    // still marshals to no elements, so callers must add one.
    @XmlElement(name = "PROFTRNRQ", required = true)
    protected List<ProfileTransactionRequest> proftrnrq;

    /**
     * Request transaction wrapper for Profile Requests
     * 
     * XSD Minimum occurs: 1, Maximum occurs: unbounded, Identifier: PROFTRNRQ
     * 
     * @return
     *     possible object is
     *     {@link ProfileTransactionRequest }
     *     
     */
    public List<ProfileTransactionRequest> getPROFTRNRQ() {
        // The list is created on first read rather than at construction, so an unmarshalled
        // message with no PROFTRNRQ elements and a fresh object both yield an empty list, never
        // null.
        if (proftrnrq == null) {
            proftrnrq = new ArrayList<>();
        }
        // Callers add transactions through this live list; there is no setter, so a replacement
        // list cannot be assigned.
        return this.proftrnrq;
    }

}
