package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds only the required SRVRTID string, on top of what AbstractInterRequest supplies.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterCancellationRequest", propOrder = {
    "srvrtid"
})
public class InterCancellationRequest
    extends AbstractInterRequest
{

    // The identifier is stored as is; a null value is not rejected and is omitted on output.
    @XmlElement(name = "SRVRTID", required = true)
    protected String srvrtid;

    /**
     * Gets the value of the srvrtid property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSRVRTID() {
        return srvrtid;
    }

    /**
     * Sets the value of the srvrtid property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

}
