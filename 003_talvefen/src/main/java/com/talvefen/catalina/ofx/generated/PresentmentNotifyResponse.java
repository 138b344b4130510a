package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same shape as the request type: a single required PRESDELIVERYID echoed back.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentNotifyResponse", propOrder = {
    "presdeliveryid"
})
public class PresentmentNotifyResponse {

    // Required in the schema; the setter does not validate it.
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
