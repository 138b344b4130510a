package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MFAChallengeRequest.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MFAChallengeRequest", propOrder = {
    "dtclient"
})
public class MFAChallengeRequest {

    // Kept as an unparsed String; any date format checks are left to the caller.
    @XmlElement(name = "DTCLIENT", required = true)
    protected String dtclient;

    /**
     * Gets the value of the dtclient property.
     * 
     * 
     */
    public String getDTCLIENT() {
        return dtclient;
    }

    /**
     * Sets the value of the dtclient property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDTCLIENT(String value) {
        this.dtclient = value;
    }

}
