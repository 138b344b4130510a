package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps an optional PRESNOTIFYRS body; omitting it leaves only the inherited response fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentNotifyTransactionResponse", propOrder = {
    "presnotifyrs"
})
public class PresentmentNotifyTransactionResponse
    extends AbstractTransactionResponse
{

    // Optional, so null means the element is not written.
    @XmlElement(name = "PRESNOTIFYRS")
    protected PresentmentNotifyResponse presnotifyrs;

    /**
     * Gets the value of the presnotifyrs property.
     * 
     * @return
     *     possible object is
     *     {@link PresentmentNotifyResponse }
     *     
     */
    public PresentmentNotifyResponse getPRESNOTIFYRS() {
        return presnotifyrs;
    }

    /**
     * Sets the value of the presnotifyrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentmentNotifyResponse }
     *     
     */
    public void setPRESNOTIFYRS(PresentmentNotifyResponse value) {
        this.presnotifyrs = value;
    }

}
