package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base holding the single SRVRTID child as plain text. propOrder lists only that element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractPaymentResponse", propOrder = {
    "srvrtid"
})
public abstract class AbstractPaymentResponse {

    // required is only a schema constraint; setSRVRTID stores whatever it gets, including null.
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
