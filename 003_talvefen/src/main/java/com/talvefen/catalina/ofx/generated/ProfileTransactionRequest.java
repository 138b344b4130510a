package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Profile Request Transaction
 * 
 * <p>title ProfileTransactionRequest</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileTransactionRequest", propOrder = {
    "profrq"
})
public class ProfileTransactionRequest
    extends AbstractTransactionRequest
{

    // Required in the binding, but the setter accepts null and the getter returns null until a
    // value is set.
    @XmlElement(name = "PROFRQ", required = true)
    protected ProfileRequest profrq;

    /**
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: PROFRQ
     * 
     * @return
     *     possible object is
     *     {@link ProfileRequest }
     *     
     */
    public ProfileRequest getPROFRQ() {
        // Returns the stored object itself, so callers that change it change this transaction.
        return profrq;
    }

    /**
     * Sets the value of the profrq property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProfileRequest }
     *     
     */
    public void setPROFRQ(ProfileRequest value) {
        this.profrq = value;
    }

}
