package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Aggregate containing the recurring instructions that describe the transfer schedule
 * 
 * <p>title RecurringInstructions</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInstructions", propOrder = {
    "ninsts",
    "freq"
})
public class RecurringInstructions {

    // The instance count is kept as a String, so it is neither parsed nor range-checked here; null
    // means the element is left out.
    @XmlElement(name = "NINSTS")
    protected String ninsts;
    // Frequency is required by the binding but the setter accepts null, so a missing value is only
    // caught by whatever validates the XML.
    @XmlElement(name = "FREQ", required = true)
    protected FrequencyEnum freq;

    /**
     * Number of instances
     * 
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: NINSTS
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNINSTS() {
        // Callers needing a number must parse this text themselves and handle null or non-numeric
        // values.
        return ninsts;
    }

    /**
     * Sets the value of the ninsts property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNINSTS(String value) {
        this.ninsts = value;
    }

    /**
     * Frequency of the recurring instructions.
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: FREQ
     * 
     * @return
     *     possible object is
     *     {@link FrequencyEnum }
     *     
     */
    public FrequencyEnum getFREQ() {
        return freq;
    }

    /**
     * Sets the value of the freq property.
     * 
     * @param value
     *     allowed object is
     *     {@link FrequencyEnum }
     *     
     */
    public void setFREQ(FrequencyEnum value) {
        this.freq = value;
    }

}
