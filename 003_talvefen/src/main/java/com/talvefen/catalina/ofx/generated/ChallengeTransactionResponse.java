package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChallengeTransactionResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChallengeTransactionResponse", propOrder = {
        "challengers"
})
public class ChallengeTransactionResponse
        extends AbstractTransactionResponse {

    // Optional element; the getter returns null when the response carried no CHALLENGERS element,
    // so callers must check before use.
    @XmlElement(name = "CHALLENGERS")
    protected ChallengeResponse challengers;

    /**
     * Gets the value of the challengers property.
     *
     * @return possible object is
     * {@link ChallengeResponse }
     */
    public ChallengeResponse getCHALLENGERS() {
        return challengers;
    }

    /**
     * Sets the value of the challengers property.
     *
     * @param value allowed object is
     *              {@link ChallengeResponse }
     */
    public void setCHALLENGERS(ChallengeResponse value) {
        // Setting null drops the CHALLENGERS element from marshalled output, because the field is
        // not marked required.
        this.challengers = value;
    }

}
