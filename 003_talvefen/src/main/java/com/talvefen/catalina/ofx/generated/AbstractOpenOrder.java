package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractOpenOrder complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractOpenOrder">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OO" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractOpenOrder", propOrder = {
    "oo"
})
public abstract class AbstractOpenOrder {

    // Required element OO; the field may still be null until set.
    @XmlElement(name = "OO", required = true)
    protected GeneralOpenOrder oo;

    /**
     * Gets the value of the oo property.
     * 
     * @return
     *     possible object is
     *     {@link GeneralOpenOrder }
     *     
     */
    public GeneralOpenOrder getOO() {
        // Returns the live object, not a copy; edits through it affect this order.
        return oo;
    }

    /**
     * Sets the value of the oo property.
     * 
     * @param value
     *     allowed object is
     *     {@link GeneralOpenOrder }
     *     
     */
    public void setOO(GeneralOpenOrder value) {
        // No validation; null is accepted here even though the element is marked required.
        this.oo = value;
    }

}
