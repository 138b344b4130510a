package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A cancellation names only the server transaction id of the transfer it targets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntraCancellationRequest", propOrder = {
        "srvrtid"
})
public class IntraCancellationRequest extends AbstractIntraRequest {

    // Required in the schema, but not checked on set. A null value is left out or rejected when
    // marshalling.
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
