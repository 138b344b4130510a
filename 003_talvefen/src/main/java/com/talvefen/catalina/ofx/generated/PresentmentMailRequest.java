package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes PRESACCTFROM before MAIL on output regardless of the order the setters are
 * called.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentMailRequest", propOrder = {
    "presacctfrom",
    "mail"
})
public class PresentmentMailRequest {

    // Both children are declared required, but the setters accept null and nothing validates it
    // before marshalling.
    @XmlElement(name = "PRESACCTFROM", required = true)
    protected PresentmentAccount presacctfrom;
    // Must follow PRESACCTFROM in the serialized form because of the declared propOrder.
    @XmlElement(name = "MAIL", required = true)
    protected Mail mail;

    /**
     * Gets the value of the presacctfrom property.
     * 
     * @return
     *     possible object is
     *     {@link PresentmentAccount }
     *     
     */
    public PresentmentAccount getPRESACCTFROM() {
        return presacctfrom;
    }

    /**
     * Sets the value of the presacctfrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentmentAccount }
     *     
     */
    public void setPRESACCTFROM(PresentmentAccount value) {
        this.presacctfrom = value;
    }

    /**
     * Gets the value of the mail property.
     * 
     * @return
     *     possible object is
     *     {@link Mail }
     *     
     */
    public Mail getMAIL() {
        return mail;
    }

    /**
     * Sets the value of the mail property.
     * 
     * @param value
     *     allowed object is
     *     {@link Mail }
     *     
     */
    public void setMAIL(Mail value) {
        this.mail = value;
    }

}
