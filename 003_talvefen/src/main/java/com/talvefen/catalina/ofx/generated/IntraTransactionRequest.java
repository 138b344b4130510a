package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access with a fixed propOrder: on output the element order is INTRARQ, INTRAMODRQ, then
 * INTRACANRQ.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntraTransactionRequest", propOrder = {
        "intrarq",
        "intramodrq",
        "intracanrq"
})
public class IntraTransactionRequest extends AbstractTransactionRequest {

    // All three are optional, and no check here makes them mutually exclusive. A caller should set
    // only the one kind of request it is sending: new, modify or cancel.
    @XmlElement(name = "INTRARQ")
    protected IntraRequest intrarq;
    @XmlElement(name = "INTRAMODRQ")
    protected IntraModRequest intramodrq;
    @XmlElement(name = "INTRACANRQ")
    protected IntraCancellationRequest intracanrq;

    /**
     * Gets the value of the intrarq property.
     *
     * @return possible object is
     * {@link IntraRequest }
     */
    public IntraRequest getINTRARQ() {
        return intrarq;
    }

    /**
     * Sets the value of the intrarq property.
     *
     * @param value allowed object is
     *              {@link IntraRequest }
     */
    public void setINTRARQ(IntraRequest value) {
        this.intrarq = value;
    }

    /**
     * Gets the value of the intramodrq property.
     *
     * @return possible object is
     * {@link IntraModRequest }
     */
    public IntraModRequest getINTRAMODRQ() {
        return intramodrq;
    }

    /**
     * Sets the value of the intramodrq property.
     *
     * @param value allowed object is
     *              {@link IntraModRequest }
     */
    public void setINTRAMODRQ(IntraModRequest value) {
        this.intramodrq = value;
    }

    /**
     * Gets the value of the intracanrq property.
     *
     * @return possible object is
     * {@link IntraCancellationRequest }
     */
    public IntraCancellationRequest getINTRACANRQ() {
        return intracanrq;
    }

    /**
     * Sets the value of the intracanrq property.
     *
     * @param value allowed object is
     *              {@link IntraCancellationRequest }
     */
    public void setINTRACANRQ(IntraCancellationRequest value) {
        this.intracanrq = value;
    }

}
