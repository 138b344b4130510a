package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Describes one loan account. Required and optional elements are interleaved, and propOrder fixes
 * their output order, so a new field must be placed in that list at its schema position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanAccountInfo", propOrder = {
        "loanacctfrom",
        "loantype",
        "loaninitnumpmts",
        "loaninitbal",
        "loanfreq",
        "dtloanstart",
        "dtloanmaturity",
        "prinbal",
        "balloonamt",
        "loanint",
        "loanirate",
        "loanpmt",
        "loanrmnpmts",
        "suptxdl",
        "xfersrc",
        "xferdest",
        "svcstatus"
})
public class LoanAccountInfo
        extends
        AbstractAccountInfo {

    // Required; this is what ties the info to an account.
    @XmlElement(name = "LOANACCTFROM", required = true)
    protected LoanAccount loanacctfrom;
    // Optional; stays null when absent.
    @XmlElement(name = "LOANTYPE")
    protected LoanTypeEnum loantype;
    // Optional payment count, kept as unparsed text.
    @XmlElement(name = "LOANINITNUMPMTS")
    protected String loaninitnumpmts;
    // LOANINITBAL and DTLOANSTART are required text values, with no numeric or date checks.
    @XmlElement(name = "LOANINITBAL", required = true)
    protected String loaninitbal;
    @XmlElement(name = "LOANFREQ", required = true)
    protected LoanFrequencyEnum loanfreq;
    @XmlElement(name = "DTLOANSTART", required = true)
    protected String dtloanstart;
    // Optional maturity date; null means none was supplied.
    @XmlElement(name = "DTLOANMATURITY")
    protected String dtloanmaturity;
    // PRINBAL is a nested type, not a plain amount, so its parts are bound by
    // PrincipalBalanceType.
    @XmlElement(name = "PRINBAL", required = true)
    protected PrincipalBalanceType prinbal;
    // BALLOONAMT and LOANINT are optional and may both be null.
    @XmlElement(name = "BALLOONAMT")
    protected String balloonamt;
    @XmlElement(name = "LOANINT")
    protected LoanInterestType loanint;
    // Required nested rate type.
    @XmlElement(name = "LOANIRATE", required = true)
    protected LoanRateType loanirate;
    @XmlElement(name = "LOANPMT", required = true)
    protected LoanPaymentAmount loanpmt;
    // Required count of remaining payments, kept as text; no check ties it to LOANINITNUMPMTS.
    @XmlElement(name = "LOANRMNPMTS", required = true)
    protected String loanrmnpmts;
    // The three capability flags use BooleanType, not Java boolean, so an unset flag stays null
    // and is never given a default.
    @XmlElement(name = "SUPTXDL", required = true)
    protected BooleanType suptxdl;
    @XmlElement(name = "XFERSRC", required = true)
    protected BooleanType xfersrc;
    @XmlElement(name = "XFERDEST", required = true)
    protected BooleanType xferdest;
    // Required service status enum.
    @XmlElement(name = "SVCSTATUS", required = true)
    protected ServiceStatusEnum svcstatus;

    /**
     * Gets the value of the loanacctfrom property.
     *
     * @return possible object is {@link LoanAccount }
     *
     */
    public LoanAccount getLOANACCTFROM() {
        return loanacctfrom;
    }

    /**
     * Sets the value of the loanacctfrom property.
     *
     * @param value allowed object is {@link LoanAccount }
     *
     */
    public void setLOANACCTFROM(LoanAccount value) {
        this.loanacctfrom = value;
    }

    /**
     * Gets the value of the loantype property.
     *
     * @return possible object is {@link LoanTypeEnum }
     *
     */
    public LoanTypeEnum getLOANTYPE() {
        return loantype;
    }

    /**
     * Sets the value of the loantype property.
     *
     * @param value allowed object is {@link LoanTypeEnum }
     *
     */
    public void setLOANTYPE(LoanTypeEnum value) {
        this.loantype = value;
    }

    /**
     * Gets the value of the loaninitnumpmts property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLOANINITNUMPMTS() {
        return loaninitnumpmts;
    }

    /**
     * Sets the value of the loaninitnumpmts property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLOANINITNUMPMTS(String value) {
        this.loaninitnumpmts = value;
    }

    /**
     * Gets the value of the loaninitbal property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLOANINITBAL() {
        return loaninitbal;
    }

    /**
     * Sets the value of the loaninitbal property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLOANINITBAL(String value) {
        this.loaninitbal = value;
    }

    /**
     * Gets the value of the loanfreq property.
     *
     * @return possible object is {@link LoanFrequencyEnum }
     *
     */
    public LoanFrequencyEnum getLOANFREQ() {
        return loanfreq;
    }

    /**
     * Sets the value of the loanfreq property.
     *
     * @param value allowed object is {@link LoanFrequencyEnum }
     *
     */
    public void setLOANFREQ(LoanFrequencyEnum value) {
        this.loanfreq = value;
    }

    /**
     * Gets the value of the dtloanstart property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDTLOANSTART() {
        return dtloanstart;
    }

    /**
     * Sets the value of the dtloanstart property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDTLOANSTART(String value) {
        this.dtloanstart = value;
    }

    /**
     * Gets the value of the dtloanmaturity property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDTLOANMATURITY() {
        return dtloanmaturity;
    }

    /**
     * Sets the value of the dtloanmaturity property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDTLOANMATURITY(String value) {
        this.dtloanmaturity = value;
    }

    /**
     * Gets the value of the prinbal property.
     *
     * @return possible object is {@link PrincipalBalanceType }
     *
     */
    public PrincipalBalanceType getPRINBAL() {
        return prinbal;
    }

    /**
     * Sets the value of the prinbal property.
     *
     * @param value allowed object is {@link PrincipalBalanceType }
     *
     */
    public void setPRINBAL(PrincipalBalanceType value) {
        this.prinbal = value;
    }

    /**
     * Gets the value of the balloonamt property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBALLOONAMT() {
        return balloonamt;
    }

    /**
     * Sets the value of the balloonamt property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBALLOONAMT(String value) {
        this.balloonamt = value;
    }

    /**
     * Gets the value of the loanint property.
     *
     * @return possible object is {@link LoanInterestType }
     *
     */
    public LoanInterestType getLOANINT() {
        return loanint;
    }

    /**
     * Sets the value of the loanint property.
     *
     * @param value allowed object is {@link LoanInterestType }
     *
     */
    public void setLOANINT(LoanInterestType value) {
        this.loanint = value;
    }

    /**
     * Gets the value of the loanirate property.
     *
     * @return possible object is {@link LoanRateType }
     *
     */
    public LoanRateType getLOANIRATE() {
        return loanirate;
    }

    /**
     * Sets the value of the loanirate property.
     *
     * @param value allowed object is {@link LoanRateType }
     *
     */
    public void setLOANIRATE(LoanRateType value) {
        this.loanirate = value;
    }

    /**
     * Gets the value of the loanpmt property.
     *
     * @return possible object is {@link LoanPaymentAmount }
     *
     */
    public LoanPaymentAmount getLOANPMT() {
        return loanpmt;
    }

    /**
     * Sets the value of the loanpmt property.
     *
     * @param value allowed object is {@link LoanPaymentAmount }
     *
     */
    public void setLOANPMT(LoanPaymentAmount value) {
        this.loanpmt = value;
    }

    /**
     * Gets the value of the loanrmnpmts property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLOANRMNPMTS() {
        return loanrmnpmts;
    }

    /**
     * Sets the value of the loanrmnpmts property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLOANRMNPMTS(String value) {
        this.loanrmnpmts = value;
    }

    /**
     * Gets the value of the suptxdl property.
     *
     * @return possible object is {@link BooleanType }
     *
     */
    public BooleanType getSUPTXDL() {
        return suptxdl;
    }

    /**
     * Sets the value of the suptxdl property.
     *
     * @param value allowed object is {@link BooleanType }
     *
     */
    public void setSUPTXDL(BooleanType value) {
        this.suptxdl = value;
    }

    /**
     * Gets the value of the xfersrc property.
     *
     * @return possible object is {@link BooleanType }
     *
     */
    public BooleanType getXFERSRC() {
        return xfersrc;
    }

    /**
     * Sets the value of the xfersrc property.
     *
     * @param value allowed object is {@link BooleanType }
     *
     */
    public void setXFERSRC(BooleanType value) {
        this.xfersrc = value;
    }

    /**
     * Gets the value of the xferdest property.
     *
     * @return possible object is {@link BooleanType }
     *
     */
    public BooleanType getXFERDEST() {
        return xferdest;
    }

    /**
     * Sets the value of the xferdest property.
     *
     * @param value allowed object is {@link BooleanType }
     *
     */
    public void setXFERDEST(BooleanType value) {
        this.xferdest = value;
    }

    /**
     * Gets the value of the svcstatus property.
     *
     * @return possible object is {@link ServiceStatusEnum }
     *
     */
    public ServiceStatusEnum getSVCSTATUS() {
        return svcstatus;
    }

    /**
     * Sets the value of the svcstatus property.
     *
     * @param value allowed object is {@link ServiceStatusEnum }
     *
     */
    public void setSVCSTATUS(ServiceStatusEnum value) {
        this.svcstatus = value;
    }

}
