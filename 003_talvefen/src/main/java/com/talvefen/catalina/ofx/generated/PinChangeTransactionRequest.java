package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PinChangeTransactionRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PinChangeTransactionRequest", propOrder = {
    "pinchrq"
})
public class PinChangeTransactionRequest
    extends AbstractTransactionRequest
{

    // PINCHRQ is required. This wrapper carries exactly one PIN change request.
    @XmlElement(name = "PINCHRQ", required = true)
    protected PinChangeRequest pinchrq;

    /**
     * Gets the value of the pinchrq property.
     *
     * @return possible object is
     * {@link PinChangeRequest }
     */
    public PinChangeRequest getPINCHRQ() {
        return pinchrq;
    }

    /**
     * Sets the value of the pinchrq property.
     *
     * @param value allowed object is
     *              {@link PinChangeRequest }
     */
    public void setPINCHRQ(PinChangeRequest value) {
        this.pinchrq = value;
    }

}
