package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MFAChallengeAnswer.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MFAChallengeAnswer", propOrder = {
    "mfaphraseid",
    "mfaphrasea"
})
public class MFAChallengeAnswer {

    // Must carry the same value as the MFAPHRASEID of the challenge being answered.
    @XmlElement(name = "MFAPHRASEID", required = true)
    protected String mfaphraseid;
    // Required answer text, held as a plain String with no masking or clearing in this class.
    @XmlElement(name = "MFAPHRASEA", required = true)
    protected String mfaphrasea;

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
     * Gets the value of the mfaphrasea property.
     * 
     * 
     */
    public String getMFAPHRASEA() {
        return mfaphrasea;
    }

    /**
     * Sets the value of the mfaphrasea property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMFAPHRASEA(String value) {
        this.mfaphrasea = value;
    }

}
