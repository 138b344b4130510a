package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Single required PRESMAILRQ body on top of the inherited transaction request fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentMailTransactionRequest", propOrder = {
    "presmailrq"
})
public class PresentmentMailTransactionRequest
    extends AbstractTransactionRequest
{

    // Required, but null is accepted by the setter and would be omitted on output.
    @XmlElement(name = "PRESMAILRQ", required = true)
    protected PresentmentMailRequest presmailrq;

    /**
     * Gets the value of the presmailrq property.
     * 
     * @return
     *     possible object is
     *     {@link PresentmentMailRequest }
     *     
     */
    public PresentmentMailRequest getPRESMAILRQ() {
        return presmailrq;
    }

    /**
     * Sets the value of the presmailrq property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentmentMailRequest }
     *     
     */
    public void setPRESMAILRQ(PresentmentMailRequest value) {
        this.presmailrq = value;
    }

}
