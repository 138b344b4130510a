package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries only the required delivery identifier for the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentNotifyRequest", propOrder = {
    "presdeliveryid"
})
public class PresentmentNotifyRequest {

    // Required, though the setter accepts null without checks.
    @XmlElement(name = "PRESDELIVERYID", required = true)
    protected PresentmentDeliveryId presdeliveryid;

    /**
     * Gets the value of the presdeliveryid property.
     * 
     * @return
     *     possible object is
     *     {@link PresentmentDeliveryId }
     *     
     */
    public PresentmentDeliveryId getPRESDELIVERYID() {
        return presdeliveryid;
    }

    /**
     * Sets the value of the presdeliveryid property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentmentDeliveryId }
     *     
     */
    public void setPRESDELIVERYID(PresentmentDeliveryId value) {
        this.presdeliveryid = value;
    }

}
