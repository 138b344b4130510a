package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecurringPaymentCancelRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringPaymentCancelRequest", propOrder = {"recsrvrtid", "canpending"})
public class RecurringPaymentCancelRequest
        extends AbstractRecurringPaymentRequest {

    // Order follows propOrder: RECSRVRTID then CANPENDING. Both are required by the schema, though
    // the setters accept null.
    @XmlElement(name = "RECSRVRTID", required = true)
    protected String recsrvrtid;
    // Kept as BooleanType rather than boolean, so an unset flag is null instead of defaulting to
    // false.
    @XmlElement(name = "CANPENDING", required = true)
    protected BooleanType canpending;

    /**
     * Gets the value of the recsrvrtid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRECSRVRTID() {
        return recsrvrtid;
    }

    /**
     * Sets the value of the recsrvrtid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRECSRVRTID(String value) {
        this.recsrvrtid = value;
    }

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
