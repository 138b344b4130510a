package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds one IMAGERQ element on top of the common transaction fields inherited from
 * AbstractTransactionRequest.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageTransactionRequest", propOrder = {
    "imagerq"
})
public class ImageTransactionRequest
    extends AbstractTransactionRequest
{

    // Marked required, but the setter accepts null, and the element is then left out.
    @XmlElement(name = "IMAGERQ", required = true)
    protected ImageRequest imagerq;

    /**
     * Gets the value of the imagerq property.
     *
     * @return
     *     possible object is
     *     {@link ImageRequest }
     *
     */
    public ImageRequest getIMAGERQ() {
        return imagerq;
    }

    /**
     * Sets the value of the imagerq property.
     *
     * @param value
     *     allowed object is
     *     {@link ImageRequest }
     *
     */
    public void setIMAGERQ(ImageRequest value) {
        this.imagerq = value;
    }

}
