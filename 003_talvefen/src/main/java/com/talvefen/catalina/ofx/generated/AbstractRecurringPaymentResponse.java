package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractRecurringPaymentResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractRecurringPaymentResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RECSRVRTID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractRecurringPaymentResponse", propOrder = {
    "recsrvrtid"
})
public abstract class AbstractRecurringPaymentResponse {

    // Required string element RECSRVRTID; nothing here prevents it from staying null or empty.
    @XmlElement(name = "RECSRVRTID", required = true)
    protected String recsrvrtid;

    /**
     * Gets the value of the recsrvrtid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRECSRVRTID() {
        // May return null when the element was never set.
        return recsrvrtid;
    }

    /**
     * Sets the value of the recsrvrtid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRECSRVRTID(String value) {
        // Stored as given, with no trimming or length check; null is accepted despite required.
        this.recsrvrtid = value;
    }

}
