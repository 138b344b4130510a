package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The response echoes back the server transaction id of the transfer that was cancelled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntraCancellationResponse", propOrder = {
        "srvrtid"
})
public class IntraCancellationResponse extends AbstractIntraResponse {

    // Required in the schema, but not checked on set.
    @XmlElement(name = "SRVRTID", required = true)
    protected String srvrtid;

    /**
     * Gets the value of the srvrtid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSRVRTID() {
        return srvrtid;
    }

    /**
     * Sets the value of the srvrtid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

}
