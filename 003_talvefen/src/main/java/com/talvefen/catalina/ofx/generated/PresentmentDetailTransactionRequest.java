package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds the PRESDETAILRQ body to whatever the base transaction class contributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDetailTransactionRequest", propOrder = {"presdetailrq"})
public class PresentmentDetailTransactionRequest extends AbstractTransactionRequest {

    // Declared required, but a null value is simply omitted on write.
    @XmlElement(name = "PRESDETAILRQ", required = true)
    protected PresentmentDetailRequest presdetailrq;

    /**
     * Gets the value of the presdetailrq property.
     *
     * @return possible object is
     * {@link PresentmentDetailRequest }
     */
    public PresentmentDetailRequest getPRESDETAILRQ() {
        return presdetailrq;
    }

    /**
     * Sets the value of the presdetailrq property.
     *
     * @param value allowed object is
     *              {@link PresentmentDetailRequest }
     */
    public void setPRESDETAILRQ(PresentmentDetailRequest value) {
        this.presdetailrq = value;
    }

}
