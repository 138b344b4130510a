package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Recurring inter-bank transfer
 * 
 * <p>title RecurringInterResponse</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterResponse", propOrder = {
    "recurrinst",
    "interrs"
})
public class RecurringInterResponse
    extends AbstractRecurringInterResponse
{

    // Both elements are required and written in propOrder sequence, schedule first.
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    // Null until set; the setter does no checking.
    @XmlElement(name = "INTERRS", required = true)
    protected InterResponse interrs;

    /**
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: RECURRINST
     * 
     * @return
     *     possible object is
     *     {@link RecurringInstructions }
     *     
     */
    public RecurringInstructions getRECURRINST() {
        // Returns the stored object itself, so caller edits change this response.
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

}
