package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MFAChallenge.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MFAChallenge", propOrder = {
    "mfaphraseid",
    "mfaphraselabel"
})
public class MFAChallenge {

    // Required identifier that an MFAChallengeAnswer echoes back in its own MFAPHRASEID to pair
    // the answer with this challenge.
    @XmlElement(name = "MFAPHRASEID", required = true)
    protected String mfaphraseid;
    // Optional label; null when the element is absent.
    @XmlElement(name = "MFAPHRASELABEL")
    protected String mfaphraselabel;

    /**
     * Gets the value of the mfaphraseid property.
     * 
     * 
     */
    public String getMFAPHRASEID() {
        return mfaphraseid;
    }

    /**
     * Sets the value of the mfaphraseid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMFAPHRASEID(String value) {
        this.mfaphraseid = value;
    }

    /**
     * Gets the value of the mfaphraselabel property.
     * 
     * <p>Optional element.</p>
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMFAPHRASELABEL() {
        return mfaphraselabel;
    }

    /**
     * Sets the value of the mfaphraselabel property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMFAPHRASELABEL(String value) {
        this.mfaphraselabel = value;
    }

}
