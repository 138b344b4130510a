package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecurringPaymentCancelResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringPaymentCancelResponse", propOrder = {"canpending"})
public class RecurringPaymentCancelResponse
        extends AbstractRecurringPaymentResponse {

    // The only element this class adds to its parent type; required by the schema, but null until
    // set.
    @XmlElement(name = "CANPENDING", required = true)
    protected BooleanType canpending;

    /**
     * Gets the value of the canpending property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getCANPENDING() {
        return canpending;
    }

    /**
     * Sets the value of the canpending property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setCANPENDING(BooleanType value) {
        this.canpending = value;
    }

}
