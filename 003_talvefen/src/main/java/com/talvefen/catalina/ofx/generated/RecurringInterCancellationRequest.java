package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Cancellation of a recurring inter-bank transfer
 * 
 * <p>title RecurringInterCancellationRequest</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterCancellationRequest", propOrder = {
    "recsrvrtid",
    "canpending"
})
public class RecurringInterCancellationRequest
    extends AbstractRecurringInterRequest
{

    // Identifies which existing recurring transfer to cancel; the binding does not check that it
    // refers to a known transfer.
    @XmlElement(name = "RECSRVRTID", required = true)
    protected String recsrvrtid;
    // Required, so both the identifier and this flag must be set before marshalling for the
    // message to meet the schema.
    @XmlElement(name = "CANPENDING", required = true)
    protected BooleanType canpending;

    /**
     * Server-assigned transaction identifier of the original recurring send transaction
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: RECSRVRTID
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRECSRVRTID() {
        // Returns null until set or unmarshalled.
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
        this.recsrvrtid = value;
    }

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
        // BooleanType is used instead of a Java boolean, so an unset value stays null rather than
        // defaulting to false.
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
