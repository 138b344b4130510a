package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PaymentRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentRequest", propOrder = {
    "pmtinfo"
})
public class PaymentRequest
    extends AbstractPaymentRequest
{

    // PMTINFO is the only element this type adds, and it is required. A null value still marshals
    // but breaks that schema rule, since nothing here checks it.
    @XmlElement(name = "PMTINFO", required = true)
    protected PaymentInfo pmtinfo;

    /**
     * Gets the value of the pmtinfo property.
     *
     * @return possible object is
     * {@link PaymentInfo }
     */
    public PaymentInfo getPMTINFO() {
        return pmtinfo;
    }

    /**
     * Sets the value of the pmtinfo property.
     *
     * @param value allowed object is
     *              {@link PaymentInfo }
     */
    public void setPMTINFO(PaymentInfo value) {
        this.pmtinfo = value;
    }

}
