package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MFAChallengeTransactionRequest.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MFAChallengeTransactionRequest", propOrder = {
    "mfachallengerq"
})
public class MFAChallengeTransactionRequest
    extends AbstractTransactionRequest
{

    // Required payload, yet null can be set; the inherited transaction fields come from
    // AbstractTransactionRequest.
    @XmlElement(name = "MFACHALLENGERQ", required = true)
    protected MFAChallengeRequest mfachallengerq;

    /**
     * Gets the value of the mfachallengerq property.
     * 
     * @return possible object is {@link MFAChallengeRequest }
     * 
     */
    public MFAChallengeRequest getMFACHALLENGERQ() {
        return mfachallengerq;
    }

    /**
     * Sets the value of the mfachallengerq property.
     * 
     * @param value allowed object is {@link MFAChallengeRequest }
     * 
     */
    public void setMFACHALLENGERQ(MFAChallengeRequest value) {
        this.mfachallengerq = value;
    }

}
