package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response body is optional; a null value yields a response with only the inherited fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentMailTransactionResponse", propOrder = {
    "presmailrs"
})
public class PresentmentMailTransactionResponse
    extends AbstractTransactionResponse
{

    // Not required, so absence is a valid state.
    @XmlElement(name = "PRESMAILRS")
    protected PresentmentMailResponse presmailrs;

    /**
     * Gets the value of the presmailrs property.
     * 
     * @return
     *     possible object is
     *     {@link PresentmentMailResponse }
     *     
     */
    public PresentmentMailResponse getPRESMAILRS() {
        return presmailrs;
    }

    /**
     * Sets the value of the presmailrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentmentMailResponse }
     *     
     */
    public void setPRESMAILRS(PresentmentMailResponse value) {
        this.presmailrs = value;
    }

}
