package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractPositionBase complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractPositionBase">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="INVPOS" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractPositionBase", propOrder = {
    "invpos"
})
public abstract class AbstractPositionBase {

    // Required element INVPOS; the field may still be null until set.
    @XmlElement(name = "INVPOS", required = true)
    protected InvestmentPosition invpos;

    /**
     * Gets the value of the invpos property.
     * 
     * @return
     *     possible object is
     *     {@link InvestmentPosition }
     *     
     */
    public InvestmentPosition getINVPOS() {
        // Returns the live object, not a copy; edits through it affect this position.
        return invpos;
    }

    /**
     * Sets the value of the invpos property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestmentPosition }
     *     
     */
    public void setINVPOS(InvestmentPosition value) {
        // No validation; null is accepted here even though the element is marked required.
        this.invpos = value;
    }

}
