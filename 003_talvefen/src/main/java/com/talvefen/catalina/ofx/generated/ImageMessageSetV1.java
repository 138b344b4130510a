package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both defaults are optional, and propOrder writes DFLTIMAGEDELAY before DFLTIMAGETTL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageMessageSetV1", propOrder = {
    "dfltimagedelay",
    "dfltimagettl"
})
public class ImageMessageSetV1
    extends AbstractMessageSetVersion
{

    // Stored as plain strings with no numeric parsing, so an empty or malformed value is accepted
    // as is.
    @XmlElement(name = "DFLTIMAGEDELAY")
    protected String dfltimagedelay;
    @XmlElement(name = "DFLTIMAGETTL")
    protected String dfltimagettl;

    /**
     * Gets the value of the dfltimagedelay property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDFLTIMAGEDELAY() {
        return dfltimagedelay;
    }

    /**
     * Sets the value of the dfltimagedelay property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDFLTIMAGEDELAY(String value) {
        this.dfltimagedelay = value;
    }

    /**
     * Gets the value of the dfltimagettl property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDFLTIMAGETTL() {
        return dfltimagettl;
    }

    /**
     * Sets the value of the dfltimagettl property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDFLTIMAGETTL(String value) {
        this.dfltimagettl = value;
    }

}
