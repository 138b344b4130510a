/*
 * Maps a response holding a list of MFACHALLENGE elements to MFAChallenge objects; the class
 * declares no setter, so callers fill or read the list through the getter.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for MFAChallengeResponse.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MFAChallengeResponse", propOrder = {
    "mfachallenge"
})
public class MFAChallengeResponse {

    @XmlElement(name = "MFACHALLENGE", required = true)
    protected List<MFAChallenge> mfachallenge;

    /**
     * Gets the value of the MFACHALLENGE property.
     * 
     */
    public List<MFAChallenge> getMFACHALLENGE() {
        // Creates the list on first access, so the getter never returns null, even when nothing
        // was unmarshalled.
        if (mfachallenge == null) {
            mfachallenge = new ArrayList<MFAChallenge>();
        }
        // Returns the live list, so additions made here are what gets marshalled.
        return mfachallenge;
    }

}
