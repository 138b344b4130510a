package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Cancellation of recurring intra-bank transfers
 * 
 * <p>title RecurringIntraCancellationRequest</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringIntraCancellationRequest", propOrder = {
    "recsrvrtid",
    "canpending"
})
public class RecurringIntraCancellationRequest
    extends AbstractRecurringIntraRequest
{

    // Identifies the recurring intra-bank transfer to cancel; its format is not checked here.
    @XmlElement(name = "RECSRVRTID", required = true)
    protected String recsrvrtid;
    // Required, but stays null until set since BooleanType has no default.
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
        // Null until set; callers must not treat null as false without checking.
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
