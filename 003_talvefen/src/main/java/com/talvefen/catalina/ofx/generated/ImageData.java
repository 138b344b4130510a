package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder fixes the element order on output; reordering it changes the serialized XML even
 * when no field changes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageData", propOrder = {
    "imagetype",
    "imageref",
    "imagereftype",
    "imagedelay",
    "dtimageavail",
    "imagettl",
    "checksup"
})
public class ImageData {

    // IMAGETYPE, IMAGEREF and IMAGEREFTYPE are marked required, but nothing here checks that; a
    // null field is simply left out when written.
    @XmlElement(name = "IMAGETYPE", required = true)
    protected ImageTypeEnum imagetype;
    @XmlElement(name = "IMAGEREF", required = true)
    protected String imageref;
    @XmlElement(name = "IMAGEREFTYPE", required = true)
    protected ImageRefTypeEnum imagereftype;
    // Delay, availability date and time to live are kept as raw strings, with no parsing or range
    // check, so any text the element holds passes through unchanged.
    @XmlElement(name = "IMAGEDELAY")
    protected String imagedelay;
    @XmlElement(name = "DTIMAGEAVAIL")
    protected String dtimageavail;
    @XmlElement(name = "IMAGETTL")
    protected String imagettl;
    // CHECKSUP is optional and stays null when the element is absent.
    @XmlElement(name = "CHECKSUP")
    protected CheckSupportEnum checksup;

    /**
     * Gets the value of the imagetype property.
     *
     * @return
     *     possible object is
     *     {@link ImageTypeEnum }
     *
     */
    public ImageTypeEnum getIMAGETYPE() {
        return imagetype;
    }

    /**
     * Sets the value of the imagetype property.
     *
     * @param value
     *     allowed object is
     *     {@link ImageTypeEnum }
     *
     */
    public void setIMAGETYPE(ImageTypeEnum value) {
        this.imagetype = value;
    }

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

    /**
     * Gets the value of the imagereftype property.
     *
     * @return
     *     possible object is
     *     {@link ImageRefTypeEnum }
     *
     */
    public ImageRefTypeEnum getIMAGEREFTYPE() {
        return imagereftype;
    }

    /**
     * Sets the value of the imagereftype property.
     *
     * @param value
     *     allowed object is
     *     {@link ImageRefTypeEnum }
     *
     */
    public void setIMAGEREFTYPE(ImageRefTypeEnum value) {
        this.imagereftype = value;
    }

    /**
     * Gets the value of the imagedelay property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIMAGEDELAY() {
        return imagedelay;
    }

    /**
     * Sets the value of the imagedelay property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIMAGEDELAY(String value) {
        this.imagedelay = value;
    }

    /**
     * Gets the value of the dtimageavail property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDTIMAGEAVAIL() {
        return dtimageavail;
    }

    /**
     * Sets the value of the dtimageavail property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDTIMAGEAVAIL(String value) {
        this.dtimageavail = value;
    }

    /**
     * Gets the value of the imagettl property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIMAGETTL() {
        return imagettl;
    }

    /**
     * Sets the value of the imagettl property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIMAGETTL(String value) {
        this.imagettl = value;
    }

    /**
     * Gets the value of the checksup property.
     *
     * @return
     *     possible object is
     *     {@link CheckSupportEnum }
     *
     */
    public CheckSupportEnum getCHECKSUP() {
        return checksup;
    }

    /**
     * Sets the value of the checksup property.
     *
     * @param value
     *     allowed object is
     *     {@link CheckSupportEnum }
     *
     */
    public void setCHECKSUP(CheckSupportEnum value) {
        this.checksup = value;
    }

}
