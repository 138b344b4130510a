package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Cancellation of a recurring inter-bank transfer
 * 
 * <p>title RecurringInterCancellationResponse</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterCancellationResponse", propOrder = {
    "canpending"
})
public class RecurringInterCancellationResponse
    extends AbstractRecurringInterResponse
{

    // The only element of its own; other response data comes from the parent type.
    @XmlElement(name = "CANPENDING", required = true)
    protected BooleanType canpending;

    /**
     * If true, pending instances of this transfer are cancelled too
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: CANPENDING
     * 
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getCANPENDING() {
        // Returns null until set; BooleanType has no false default like a primitive would.
        return canpending;
    }

    /**
     * Sets the value of the canpending property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setCANPENDING(BooleanType value) {
        this.canpending = value;
    }

}
