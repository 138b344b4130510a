package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps exactly one IMAGEMSGSETV1 element; the field is the only content this class adds to
 * AbstractMessageSet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageMessageSet", propOrder = {
    "imagemsgsetv1"
})
public class ImageMessageSet
    extends AbstractMessageSet
{

    // Marked required, but a null value is not rejected here; it is just omitted on output.
    @XmlElement(name = "IMAGEMSGSETV1", required = true)
    protected ImageMessageSetV1 imagemsgsetv1;

    /**
     * Gets the value of the imagemsgsetv1 property.
     *
     * @return
     *     possible object is
     *     {@link ImageMessageSetV1 }
     *
     */
    public ImageMessageSetV1 getIMAGEMSGSETV1() {
        return imagemsgsetv1;
    }

    /**
     * Sets the value of the imagemsgsetv1 property.
     *
     * @param value
     *     allowed object is
     *     {@link ImageMessageSetV1 }
     *
     */
    public void setIMAGEMSGSETV1(ImageMessageSetV1 value) {
        this.imagemsgsetv1 = value;
    }

}
