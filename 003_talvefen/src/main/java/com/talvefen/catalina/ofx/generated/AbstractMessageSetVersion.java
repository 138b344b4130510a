package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractMessageSetVersion complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AbstractMessageSetVersion">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MSGSETCORE" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractMessageSetVersion", propOrder = {
    "msgsetcore"
})
public abstract class AbstractMessageSetVersion {

    // Required element: marshalling expects MSGSETCORE present, though the field may still be null
    // until set.
    @XmlElement(name = "MSGSETCORE", required = true)
    protected MessageSetCore msgsetcore;

    /**
     * Gets the value of the msgsetcore property.
     * 
     * @return
     *     possible object is
     *     {@link MessageSetCore }
     *     
     */
    public MessageSetCore getMSGSETCORE() {
        // Returns the live object, not a copy; edits through it affect this message set version.
        return msgsetcore;
    }

    /**
     * Sets the value of the msgsetcore property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageSetCore }
     *     
     */
    public void setMSGSETCORE(MessageSetCore value) {
        // No validation; null is accepted here even though the element is marked required.
        this.msgsetcore = value;
    }
}
