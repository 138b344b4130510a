package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds the required PRESNOTIFYRQ body to the inherited transaction request fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentNotifyTransactionRequest", propOrder = {
    "presnotifyrq"
})
public class PresentmentNotifyTransactionRequest
    extends AbstractTransactionRequest
{

    // Null is accepted by the setter even though the element is required.
    @XmlElement(name = "PRESNOTIFYRQ", required = true)
    protected PresentmentNotifyRequest presnotifyrq;

    /**
     * Gets the value of the presnotifyrq property.
     * 
     * @return
     *     possible object is
     *     {@link PresentmentNotifyRequest }
     *     
     */
    public PresentmentNotifyRequest getPRESNOTIFYRQ() {
        return presnotifyrq;
    }

    /**
     * Sets the value of the presnotifyrq property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentmentNotifyRequest }
     *     
     */
    public void setPRESNOTIFYRQ(PresentmentNotifyRequest value) {
        this.presnotifyrq = value;
    }

}
