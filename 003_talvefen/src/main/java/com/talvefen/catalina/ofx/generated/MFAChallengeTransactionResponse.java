package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MFAChallengeTransactionResponse.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MFAChallengeTransactionResponse", propOrder = {
    "mfachallengers"
})
public class MFAChallengeTransactionResponse
    extends AbstractTransactionResponse
{

    // Not required, unlike the request side, so this can be null in a response that carries only
    // transaction status.
    @XmlElement(name = "MFACHALLENGERS")
    protected MFAChallengeResponse mfachallengers;

    /**
     * Gets the value of the mfachallengers property.
     * 
     * @return possible object is {@link MFAChallengeResponse }
     * 
     */
    public MFAChallengeResponse getMFACHALLENGERS() {
        return mfachallengers;
    }

    /**
     * Sets the value of the mfachallengers property.
     * 
     * @param value allowed object is {@link MFAChallengeResponse }
     * 
     */
    public void setMFACHALLENGERS(MFAChallengeResponse value) {
        this.mfachallengers = value;
    }

}
