package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecurringPaymentTransactionResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringPaymentTransactionResponse", propOrder = {"recpmtrs", "recpmtmodrs", "recpmtcancrs"})
public class RecurringPaymentTransactionResponse
        extends AbstractTransactionResponse {

    // The three response elements are each optional; this class does not require that exactly one
    // be set, so callers must check each for null.
    @XmlElement(name = "RECPMTRS")
    protected RecurringPaymentResponse recpmtrs;
    // The modification response element, emitted between RECPMTRS and RECPMTCANCRS as fixed by
    // propOrder.
    @XmlElement(name = "RECPMTMODRS")
    protected RecurringPaymentModResponse recpmtmodrs;
    // The cancellation response element, last in the output order.
    @XmlElement(name = "RECPMTCANCRS")
    protected RecurringPaymentCancelResponse recpmtcancrs;

    /**
     * Gets the value of the recpmtrs property.
     *
     * @return possible object is
     * {@link RecurringPaymentResponse }
     */
    public RecurringPaymentResponse getRECPMTRS() {
        return recpmtrs;
    }

    /**
     * Sets the value of the recpmtrs property.
     *
     * @param value allowed object is
     *              {@link RecurringPaymentResponse }
     */
    public void setRECPMTRS(RecurringPaymentResponse value) {
        this.recpmtrs = value;
    }

    /**
     * Gets the value of the recpmtmodrs property.
     *
     * @return possible object is
     * {@link RecurringPaymentModResponse }
     */
    public RecurringPaymentModResponse getRECPMTMODRS() {
        return recpmtmodrs;
    }

    /**
     * Sets the value of the recpmtmodrs property.
     *
     * @param value allowed object is
     *              {@link RecurringPaymentModResponse }
     */
    public void setRECPMTMODRS(RecurringPaymentModResponse value) {
        this.recpmtmodrs = value;
    }

    /**
     * Gets the value of the recpmtcancrs property.
     *
     * @return possible object is
     * {@link RecurringPaymentCancelResponse }
     */
    public RecurringPaymentCancelResponse getRECPMTCANCRS() {
        return recpmtcancrs;
    }

    /**
     * Sets the value of the recpmtcancrs property.
     *
     * @param value allowed object is
     *              {@link RecurringPaymentCancelResponse }
     */
    public void setRECPMTCANCRS(RecurringPaymentCancelResponse value) {
        this.recpmtcancrs = value;
    }

}
