package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Modification of a recurring inter-bank transfer
 * 
 * <p>title RecurringInterModResponse</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterModResponse", propOrder = {
    "recurrinst",
    "interrs",
    "modpending"
})
public class RecurringInterModResponse
    extends AbstractRecurringInterResponse
{

    // There is no RECSRVRTID element here; any identifier comes from the parent type.
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    // Both the schedule and transfer response are required, so a modify response echoes the full
    // resulting state.
    @XmlElement(name = "INTERRS", required = true)
    protected InterResponse interrs;
    // Null until set; the binding does not enforce the required flag at runtime.
    @XmlElement(name = "MODPENDING", required = true)
    protected BooleanType modpending;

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
        // Returns the stored object itself, not a copy.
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
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: INTERRS
     * 
     * @return
     *     possible object is
     *     {@link InterResponse }
     *     
     */
    public InterResponse getINTERRS() {
        return interrs;
    }

    /**
     * Sets the value of the interrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link InterResponse }
     *     
     */
    public void setINTERRS(InterResponse value) {
        this.interrs = value;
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
