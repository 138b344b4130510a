package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Profile response transaction
 * 
 * <p>title ProfileTransactionResponse</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileTransactionResponse", propOrder = {
    "profrs"
})
public class ProfileTransactionResponse
    extends AbstractTransactionResponse
{

    // Optional, unlike the request side; it may be absent, for example when the transaction
    // carries only status from the parent type, so callers must check for null.
    @XmlElement(name = "PROFRS")
    protected ProfileResponse profrs;

    /**
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: PROFRS
     * 
     * @return
     *     possible object is
     *     {@link ProfileResponse }
     *     
     */
    public ProfileResponse getPROFRS() {
        // May return null when no PROFRS element was present.
        return profrs;
    }

    /**
     * Sets the value of the profrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProfileResponse }
     *     
     */
    public void setPROFRS(ProfileResponse value) {
        this.profrs = value;
    }

}
