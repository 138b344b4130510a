package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds exactly one PROFMSGSETV1, unlike list-based message sets such as the presentment delivery
 * set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileMessageSet", propOrder = {
    "profmsgsetv1"
})
public class ProfileMessageSet
    extends AbstractMessageSet
{

    // Required, but the setter accepts null without checks.
    @XmlElement(name = "PROFMSGSETV1", required = true)
    protected ProfileMessageSetV1 profmsgsetv1;

    /**
     * Gets the value of the profmsgsetv1 property.
     * 
     * @return
     *     possible object is
     *     {@link ProfileMessageSetV1 }
     *     
     */
    public ProfileMessageSetV1 getPROFMSGSETV1() {
        return profmsgsetv1;
    }

    /**
     * Sets the value of the profmsgsetv1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProfileMessageSetV1 }
     *     
     */
    public void setPROFMSGSETV1(ProfileMessageSetV1 value) {
        this.profmsgsetv1 = value;
    }

}
