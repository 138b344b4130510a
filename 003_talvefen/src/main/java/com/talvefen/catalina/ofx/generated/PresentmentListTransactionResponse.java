package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps an optional PRESLISTRS body; a null value produces a response with only the inherited
 * transaction fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentListTransactionResponse", propOrder = {
    "preslistrs"
})
public class PresentmentListTransactionResponse
    extends AbstractTransactionResponse
{

    // Optional element; leaving it null is allowed and omits it on output.
    @XmlElement(name = "PRESLISTRS")
    protected PresentmentListResponse preslistrs;

    /**
     * Gets the value of the preslistrs property.
     * 
     * @return
     *     possible object is
     *     {@link PresentmentListResponse }
     *     
     */
    public PresentmentListResponse getPRESLISTRS() {
        return preslistrs;
    }

    /**
     * Sets the value of the preslistrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentmentListResponse }
     *     
     */
    public void setPRESLISTRS(PresentmentListResponse value) {
        this.preslistrs = value;
    }

}
