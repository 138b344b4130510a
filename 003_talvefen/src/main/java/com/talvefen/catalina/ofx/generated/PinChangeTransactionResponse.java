package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PinChangeTransactionResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PinChangeTransactionResponse", propOrder = {
    "pinchrs"
})
public class PinChangeTransactionResponse
    extends AbstractTransactionResponse
{

    // PINCHRS is optional here, unlike PINCHRQ on the request side, so getPINCHRS may return null.
    @XmlElement(name = "PINCHRS")
    protected PinChangeResponse pinchrs;

    /**
     * Gets the value of the pinchrs property.
     *
     * @return possible object is
     * {@link PinChangeResponse }
     */
    public PinChangeResponse getPINCHRS() {
        return pinchrs;
    }

    /**
     * Sets the value of the pinchrs property.
     *
     * @param value allowed object is
     *              {@link PinChangeResponse }
     */
    public void setPINCHRS(PinChangeResponse value) {
        this.pinchrs = value;
    }

}
