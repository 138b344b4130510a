package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecurringIntraRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringIntraRequest", propOrder = {"recurrinst", "intrarq"})
public class RecurringIntraRequest
        extends AbstractRecurringIntraRequest {

    // Elements are emitted in propOrder sequence, RECURRINST before INTRARQ; both are required by
    // the schema but may still be null in Java.
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    // The single intrabank request that the recurring instructions apply to.
    @XmlElement(name = "INTRARQ", required = true)
    protected IntraRequest intrarq;

    /**
     * Gets the value of the recurrinst property.
     *
     * @return possible object is
     * {@link RecurringInstructions }
     */
    public RecurringInstructions getRECURRINST() {
        return recurrinst;
    }

    /**
     * Sets the value of the recurrinst property.
     *
     * @param value allowed object is
     *              {@link RecurringInstructions }
     */
    public void setRECURRINST(RecurringInstructions value) {
        this.recurrinst = value;
    }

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

}
