package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditcardMessageSetV1 complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditcardMessageSetV1">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractMessageSetVersion">
 *       &lt;sequence>
 *         &lt;element ref="{}CLOSINGAVAIL"/>
 *         &lt;element ref="{}IMAGEPROF" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditcardMessageSetV1", propOrder = {
        "closingavail",
        "imageprof"
})
public class CreditcardMessageSetV1
        extends AbstractMessageSetVersion {

    // CLOSINGAVAIL is required and IMAGEPROF is optional.
    @XmlElement(name = "CLOSINGAVAIL", required = true)
    protected BooleanType closingavail;
    @XmlElement(name = "IMAGEPROF")
    protected ImageProfile imageprof;

    /**
     * Gets the value of the closingavail property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getCLOSINGAVAIL() {
        return closingavail;
    }

    /**
     * Sets the value of the closingavail property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setCLOSINGAVAIL(BooleanType value) {
        this.closingavail = value;
    }

    /**
     * Gets the value of the imageprof property.
     *
     * @return possible object is
     * {@link ImageProfile }
     */
    public ImageProfile getIMAGEPROF() {
        return imageprof;
    }

    /**
     * Sets the value of the imageprof property.
     *
     * @param value allowed object is
     *              {@link ImageProfile }
     */
    public void setIMAGEPROF(ImageProfile value) {
        this.imageprof = value;
    }

}
