package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both flags are required elements, and propOrder writes CLOSINGIMGAVAIL before TRANIMGAVAIL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageProfile", propOrder = {
    "closingimgavail",
    "tranimgavail"
})
public class ImageProfile {

    // Held as BooleanType rather than boolean, so an unset flag is null instead of false.
    @XmlElement(name = "CLOSINGIMGAVAIL", required = true)
    protected BooleanType closingimgavail;
    @XmlElement(name = "TRANIMGAVAIL", required = true)
    protected BooleanType tranimgavail;

    /**
     * Gets the value of the closingimgavail property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *
     */
    public BooleanType getCLOSINGIMGAVAIL() {
        return closingimgavail;
    }

    /**
     * Sets the value of the closingimgavail property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *
     */
    public void setCLOSINGIMGAVAIL(BooleanType value) {
        this.closingimgavail = value;
    }

    /**
     * Gets the value of the tranimgavail property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *
     */
    public BooleanType getTRANIMGAVAIL() {
        return tranimgavail;
    }

    /**
     * Sets the value of the tranimgavail property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *
     */
    public void setTRANIMGAVAIL(BooleanType value) {
        this.tranimgavail = value;
    }

}
