package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractPayeeResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractPayeeResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PAYEELSTID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractPayeeResponse", propOrder = {
    "payeelstid"
})
public abstract class AbstractPayeeResponse {

    // Required string element PAYEELSTID; nothing here prevents it from staying null or empty.
    @XmlElement(name = "PAYEELSTID", required = true)
    protected String payeelstid;

    /**
     * Gets the value of the payeelstid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPAYEELSTID() {
        // May return null when the element was never set.
        return payeelstid;
    }

    /**
     * Sets the value of the payeelstid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPAYEELSTID(String value) {
        // Stored as given, with no trimming or length check; null is accepted despite required.
        this.payeelstid = value;
    }

}
