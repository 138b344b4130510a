package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecurringIntraModResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringIntraModResponse", propOrder = {"recsrvrtid", "recurrinst", "intrars", "modpending"})
public class RecurringIntraModResponse
        extends AbstractRecurringIntraResponse {

    // The propOrder on this class fixes the element sequence, so RECSRVRTID is written first, then
    // RECURRINST, INTRARS and MODPENDING; renaming a field without updating propOrder breaks the
    // binding.
    @XmlElement(name = "RECSRVRTID", required = true)
    protected String recsrvrtid;
    // Marked required, so the schema expects this element in every instance, but nothing here
    // stops the field from being null at runtime.
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    // Holds the intrabank response body that this modification reports on, placed after the
    // recurring instructions in the output.
    @XmlElement(name = "INTRARS", required = true)
    protected IntraResponse intrars;
    // Required flag; kept as BooleanType rather than boolean, so an unset value stays null instead
    // of defaulting to false.
    @XmlElement(name = "MODPENDING", required = true)
    protected BooleanType modpending;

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
     * Gets the value of the intrars property.
     *
     * @return possible object is
     * {@link IntraResponse }
     */
    public IntraResponse getINTRARS() {
        return intrars;
    }

    /**
     * Sets the value of the intrars property.
     *
     * @param value allowed object is
     *              {@link IntraResponse }
     */
    public void setINTRARS(IntraResponse value) {
        this.intrars = value;
    }

    /**
     * Gets the value of the modpending property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getMODPENDING() {
        return modpending;
    }

    /**
     * Sets the value of the modpending property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setMODPENDING(BooleanType value) {
        this.modpending = value;
    }

}
