package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Recurring inter-bank transfer
 * 
 * <p>title RecurringInterRequest</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterRequest", propOrder = {
    "recurrinst",
    "interrq"
})
public class RecurringInterRequest
    extends AbstractRecurringInterRequest
{

    // Creating a recurring transfer needs both the schedule and the transfer; neither has a
    // default, so both start null.
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    // The element order schedule then transfer is fixed by propOrder above.
    @XmlElement(name = "INTERRQ", required = true)
    protected InterRequest interrq;

    /**
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: RECURRINST
     * 
     * @return
     *     possible object is
     *     {@link RecurringInstructions }
     *     
     */
    public RecurringInstructions getRECURRINST() {
        // Returns null until set or unmarshalled.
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

}
