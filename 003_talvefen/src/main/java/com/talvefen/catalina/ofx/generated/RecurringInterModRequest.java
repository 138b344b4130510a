package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Modification of a recurring inter-bank transfer
 * 
 * <p>title RecurringInterModRequest</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterModRequest", propOrder = {
    "recsrvrtid",
    "recurrinst",
    "interrq",
    "modpending"
})
public class RecurringInterModRequest
    extends AbstractRecurringInterRequest
{

    // Names the existing recurring transfer to change; propOrder puts it first, ahead of the new
    // instructions and transfer details.
    @XmlElement(name = "RECSRVRTID", required = true)
    protected String recsrvrtid;
    // Carries the replacement schedule; both it and INTERRQ are required, so a modification always
    // resends the full schedule and transfer.
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    // The transfer details sent with the modification.
    @XmlElement(name = "INTERRQ", required = true)
    protected InterRequest interrq;
    // Required flag saying whether already pending instances take the change; as a BooleanType it
    // stays null until set.
    @XmlElement(name = "MODPENDING", required = true)
    protected BooleanType modpending;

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
     * Recurring instructions
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: RECURRINST
     * 
     * @return
     *     possible object is
     *     {@link RecurringInstructions }
     *     
     */
    public RecurringInstructions getRECURRINST() {
        // Returns the stored object itself, not a copy, so edits by the caller change this
        // request.
        return recurrinst;
    }

    /**
     * Sets the value of the recurrinst property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecurringInstructions }
     *     
     */
    public void setRECURRINST(RecurringInstructions value) {
        this.recurrinst = value;
    }

    /**
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: INTERRQ
     * 
     * @return
     *     possible object is
     *     {@link InterRequest }
     *     
     */
    public InterRequest getINTERRQ() {
        return interrq;
    }

    /**
     * Sets the value of the interrq property.
     * 
     * @param value
     *     allowed object is
     *     {@link InterRequest }
     *     
     */
    public void setINTERRQ(InterRequest value) {
        this.interrq = value;
    }

    /**
     * Whether pending instances are modified
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: MODPENDING
     * 
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getMODPENDING() {
        return modpending;
    }

    /**
     * Sets the value of the modpending property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setMODPENDING(BooleanType value) {
        this.modpending = value;
    }

}
