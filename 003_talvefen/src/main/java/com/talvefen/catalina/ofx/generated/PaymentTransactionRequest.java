package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PaymentTransactionRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentTransactionRequest", propOrder = {
    "pmtrq",
    "pmtmodrq",
    "pmtcancrq"
})
public class PaymentTransactionRequest
    extends AbstractTransactionRequest
{

    // PMTRQ, PMTMODRQ and PMTCANCRQ are each optional here. Nothing stops zero, or more than one,
    // from being set at once. When several are set they are written in propOrder order.
    @XmlElement(name = "PMTRQ")
    protected PaymentRequest pmtrq;
    @XmlElement(name = "PMTMODRQ")
    protected PaymentModRequest pmtmodrq;
    @XmlElement(name = "PMTCANCRQ")
    protected PaymentCancelRequest pmtcancrq;

    /**
     * Gets the value of the pmtrq property.
     *
     * @return possible object is
     * {@link PaymentRequest }
     */
    public PaymentRequest getPMTRQ() {
        return pmtrq;
    }

    /**
     * Sets the value of the pmtrq property.
     *
     * @param value allowed object is
     *              {@link PaymentRequest }
     */
    public void setPMTRQ(PaymentRequest value) {
        this.pmtrq = value;
    }

    /**
     * Gets the value of the pmtmodrq property.
     *
     * @return possible object is
     * {@link PaymentModRequest }
     */
    public PaymentModRequest getPMTMODRQ() {
        return pmtmodrq;
    }

    /**
     * Sets the value of the pmtmodrq property.
     *
     * @param value allowed object is
     *              {@link PaymentModRequest }
     */
    public void setPMTMODRQ(PaymentModRequest value) {
        this.pmtmodrq = value;
    }

    /**
     * Gets the value of the pmtcancrq property.
     *
     * @return possible object is
     * {@link PaymentCancelRequest }
     */
    public PaymentCancelRequest getPMTCANCRQ() {
        return pmtcancrq;
    }

    /**
     * Sets the value of the pmtcancrq property.
     *
     * @param value allowed object is
     *              {@link PaymentCancelRequest }
     */
    public void setPMTCANCRQ(PaymentCancelRequest value) {
        this.pmtcancrq = value;
    }

}
