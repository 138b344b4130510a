package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecurringPaymentRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringPaymentRequest", propOrder = {"recurrinst", "pmtinfo", "initialamt", "finalamt"})
public class RecurringPaymentRequest
        extends AbstractRecurringPaymentRequest {

    // Unlike the modification request, there is no RECSRVRTID or MODPENDING here; the order is
    // RECURRINST, PMTINFO, then the optional amounts.
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    @XmlElement(name = "PMTINFO", required = true)
    protected PaymentInfo pmtinfo;
    // Optional amount held as an unparsed String; when null it is omitted, and no format is
    // enforced here.
    @XmlElement(name = "INITIALAMT")
    protected String initialamt;
    // Optional amount handled exactly like INITIALAMT, as a String with no checking.
    @XmlElement(name = "FINALAMT")
    protected String finalamt;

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

}
