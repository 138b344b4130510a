package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds only the SRVRTID echoed in the response, on top of what AbstractInterResponse supplies.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterCancellationResponse", propOrder = {
    "srvrtid"
})
public class InterCancellationResponse
    extends AbstractInterResponse
{

    // Marked required, but a null value is accepted here and simply not written.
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
