package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access with a fixed propOrder: on output the element order is INTERRQ, INTERMODRQ, then
 * INTERCANRQ.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterTransactionRequest", propOrder = {
        "interrq",
        "intermodrq",
        "intercanrq"
})
public class InterTransactionRequest extends AbstractTransactionRequest {

    // All three are optional, and no check here makes them mutually exclusive. A caller should set
    // only the one kind of request it is sending: new, modify or cancel.
    @XmlElement(name = "INTERRQ")
    protected InterRequest interrq;
    @XmlElement(name = "INTERMODRQ")
    protected InterModRequest intermodrq;
    @XmlElement(name = "INTERCANRQ")
    protected InterCancellationRequest intercanrq;

    /**
     * Gets the value of the interrq property.
     *
     * @return possible object is
     * {@link InterRequest }
     */
    public InterRequest getINTERRQ() {
        return interrq;
    }

    /**
     * Sets the value of the interrq property.
     *
     * @param value allowed object is
     *              {@link InterRequest }
     */
    public void setINTERRQ(InterRequest value) {
        this.interrq = value;
    }

    /**
     * Gets the value of the intermodrq property.
     *
     * @return possible object is
     * {@link InterModRequest }
     */
    public InterModRequest getINTERMODRQ() {
        return intermodrq;
    }

    /**
     * Sets the value of the intermodrq property.
     *
     * @param value allowed object is
     *              {@link InterModRequest }
     */
    public void setINTERMODRQ(InterModRequest value) {
        this.intermodrq = value;
    }

    /**
     * Gets the value of the intercanrq property.
     *
     * @return possible object is
     * {@link InterCancellationRequest }
     */
    public InterCancellationRequest getINTERCANRQ() {
        return intercanrq;
    }

    /**
     * Sets the value of the intercanrq property.
     *
     * @param value allowed object is
     *              {@link InterCancellationRequest }
     */
    public void setINTERCANRQ(InterCancellationRequest value) {
        this.intercanrq = value;
    }

}
