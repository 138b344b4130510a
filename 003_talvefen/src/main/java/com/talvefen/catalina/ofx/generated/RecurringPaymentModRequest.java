package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecurringPaymentModRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringPaymentModRequest", propOrder = {"recsrvrtid", "recurrinst", "pmtinfo", "initialamt", "finalamt", "modpending"})
public class RecurringPaymentModRequest
        extends AbstractRecurringPaymentRequest {

    // propOrder fixes the output as RECSRVRTID, RECURRINST, PMTINFO, INITIALAMT, FINALAMT,
    // MODPENDING; any new field must be added there as well.
    @XmlElement(name = "RECSRVRTID", required = true)
    protected String recsrvrtid;
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    @XmlElement(name = "PMTINFO", required = true)
    protected PaymentInfo pmtinfo;
    // Optional and stored as a String, so no numeric format or range is checked here; a null value
    // is simply left out of the output.
    @XmlElement(name = "INITIALAMT")
    protected String initialamt;
    // Optional in the same way as INITIALAMT: a plain String with no validation or parsing done in
    // this class.
    @XmlElement(name = "FINALAMT")
    protected String finalamt;
    // Required, and placed last in the sequence after the optional amounts; BooleanType keeps null
    // distinct from false.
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

    /**
     * Gets the value of the initialamt property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getINITIALAMT() {
        return initialamt;
    }

    /**
     * Sets the value of the initialamt property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setINITIALAMT(String value) {
        this.initialamt = value;
    }

    /**
     * Gets the value of the finalamt property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFINALAMT() {
        return finalamt;
    }

    /**
     * Sets the value of the finalamt property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFINALAMT(String value) {
        this.finalamt = value;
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
