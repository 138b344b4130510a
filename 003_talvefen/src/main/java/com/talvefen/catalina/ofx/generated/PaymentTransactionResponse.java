package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PaymentTransactionResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentTransactionResponse", propOrder = {
    "pmtrs",
    "pmtmodrs",
    "pmtcancrs"
})
public class PaymentTransactionResponse
    extends AbstractTransactionResponse
{

    // PMTRS, PMTMODRS and PMTCANCRS are all optional, and callers must null-check each one. If
    // several are set, all of them are written, in propOrder order.
    @XmlElement(name = "PMTRS")
    protected PaymentResponse pmtrs;
    @XmlElement(name = "PMTMODRS")
    protected PaymentModResponse pmtmodrs;
    @XmlElement(name = "PMTCANCRS")
    protected PaymentCancelResponse pmtcancrs;

    /**
     * Gets the value of the pmtrs property.
     *
     * @return possible object is
     * {@link PaymentResponse }
     */
    public PaymentResponse getPMTRS() {
        return pmtrs;
    }

    /**
     * Sets the value of the pmtrs property.
     *
     * @param value allowed object is
     *              {@link PaymentResponse }
     */
    public void setPMTRS(PaymentResponse value) {
        this.pmtrs = value;
    }

    /**
     * Gets the value of the pmtmodrs property.
     *
     * @return possible object is
     * {@link PaymentModResponse }
     */
    public PaymentModResponse getPMTMODRS() {
        return pmtmodrs;
    }

    /**
     * Sets the value of the pmtmodrs property.
     *
     * @param value allowed object is
     *              {@link PaymentModResponse }
     */
    public void setPMTMODRS(PaymentModResponse value) {
        this.pmtmodrs = value;
    }

    /**
     * Gets the value of the pmtcancrs property.
     *
     * @return possible object is
     * {@link PaymentCancelResponse }
     */
    public PaymentCancelResponse getPMTCANCRS() {
        return pmtcancrs;
    }

    /**
     * Sets the value of the pmtcancrs property.
     *
     * @param value allowed object is
     *              {@link PaymentCancelResponse }
     */
    public void setPMTCANCRS(PaymentCancelResponse value) {
        this.pmtcancrs = value;
    }

}
