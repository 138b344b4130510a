package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Recurring inter-bank transfer (transaction response wrapper)
 * 
 * <p>title RecurringInterTransactionResponse</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterTransactionResponse", propOrder = {
    "recinterrs",
    "recintermodrs",
    "recintercanrs"
})
public class RecurringInterTransactionResponse
    extends AbstractTransactionResponse
{

    // The three body elements are each optional; the binding does not require exactly one, so
    // callers should check each for null.
    @XmlElement(name = "RECINTERRS")
    protected RecurringInterResponse recinterrs;
    // Written in propOrder order if more than one is set: create, then modify, then cancel.
    @XmlElement(name = "RECINTERMODRS")
    protected RecurringInterModResponse recintermodrs;
    // Null when this response is not a cancellation.
    @XmlElement(name = "RECINTERCANRS")
    protected RecurringInterCancellationResponse recintercanrs;

    /**
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: RECINTERRS
     * 
     * @return
     *     possible object is
     *     {@link RecurringInterResponse }
     *     
     */
    public RecurringInterResponse getRECINTERRS() {
        // Returns null when the response is not for a new recurring transfer.
        return recinterrs;
    }

    /**
     * Sets the value of the recinterrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecurringInterResponse }
     *     
     */
    public void setRECINTERRS(RecurringInterResponse value) {
        this.recinterrs = value;
    }

    /**
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: RECINTERMODRS
     * 
     * @return
     *     possible object is
     *     {@link RecurringInterModResponse }
     *     
     */
    public RecurringInterModResponse getRECINTERMODRS() {
        // Returns null when the response is not for a modification.
        return recintermodrs;
    }

    /**
     * Sets the value of the recintermodrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecurringInterModResponse }
     *     
     */
    public void setRECINTERMODRS(RecurringInterModResponse value) {
        this.recintermodrs = value;
    }

    /**
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: RECINTERCANRS
     * 
     * @return
     *     possible object is
     *     {@link RecurringInterCancellationResponse }
     *     
     */
    public RecurringInterCancellationResponse getRECINTERCANRS() {
        return recintercanrs;
    }

    /**
     * Sets the value of the recintercanrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecurringInterCancellationResponse }
     *     
     */
    public void setRECINTERCANRS(RecurringInterCancellationResponse value) {
        this.recintercanrs = value;
    }

}
