package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries a single required IMAGEREF string; the value is not checked or trimmed here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageRequest", propOrder = {
    "imageref"
})
public class ImageRequest {

    @XmlElement(name = "IMAGEREF", required = true)
    protected String imageref;

    /**
     * Gets the value of the imageref property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIMAGEREF() {
        return imageref;
    }

    /**
     * Sets the value of the imageref property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIMAGEREF(String value) {
        this.imageref = value;
    }

}
