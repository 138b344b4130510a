package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RecurringPaymentResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringPaymentResponse", propOrder = {"payeelstid", "curdef", "recurrinst", "pmtinfo", "initialamt", "finalamt", "extdpayee"})
public class RecurringPaymentResponse
        extends AbstractRecurringPaymentResponse {

    // Order is PAYEELSTID, CURDEF, RECURRINST, PMTINFO, INITIALAMT, FINALAMT, EXTDPAYEE as given
    // in propOrder; the first four are required by the schema.
    @XmlElement(name = "PAYEELSTID", required = true)
    protected String payeelstid;
    // Typed as CurrencyEnum, so only the constants that enum defines can be bound; a null value is
    // left unset.
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "RECURRINST", required = true)
    protected RecurringInstructions recurrinst;
    @XmlElement(name = "PMTINFO", required = true)
    protected PaymentInfo pmtinfo;
    // The optional amounts are plain Strings, so they carry whatever text was sent or set, without
    // numeric validation.
    @XmlElement(name = "INITIALAMT")
    protected String initialamt;
    @XmlElement(name = "FINALAMT")
    protected String finalamt;
    // Optional and emitted last; when null the element is omitted.
    @XmlElement(name = "EXTDPAYEE")
    protected ExtendedPayee extdpayee;

    /**
     * Gets the value of the payeelstid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPAYEELSTID() {
        return payeelstid;
    }

    /**
     * Sets the value of the payeelstid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPAYEELSTID(String value) {
        this.payeelstid = value;
    }

    /**
     * Gets the value of the curdef property.
     *
     * @return possible object is
     * {@link CurrencyEnum }
     */
    public CurrencyEnum getCURDEF() {
        return curdef;
    }

    /**
     * Sets the value of the curdef property.
     *
     * @param value allowed object is
     *              {@link CurrencyEnum }
     */
    public void setCURDEF(CurrencyEnum value) {
        this.curdef = value;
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
     * Gets the value of the extdpayee property.
     *
     * @return possible object is
     * {@link ExtendedPayee }
     */
    public ExtendedPayee getEXTDPAYEE() {
        return extdpayee;
    }

    /**
     * Sets the value of the extdpayee property.
     *
     * @param value allowed object is
     *              {@link ExtendedPayee }
     */
    public void setEXTDPAYEE(ExtendedPayee value) {
        this.extdpayee = value;
    }

}
