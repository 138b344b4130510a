package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LOANID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LOANDESC" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="INITIALLOANBAL" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANSTARTDATE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CURRENTLOANBAL" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DTASOF" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LOANRATE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANPMTAMT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANPMTFREQ" type="{}InvestmentFrequencyEnum" minOccurs="0"/>
 *         &lt;element name="LOANPMTSINITIAL" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANPMTSREMAINING" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANMATURITYDATE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANTOTALPROJINTEREST" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANINTERESTTODATE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANNEXTPMTDATE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanInfo", propOrder = { "loanid", "loandesc", "initialloanbal", "loanstartdate",
        "currentloanbal", "dtasof", "loanrate", "loanpmtamt", "loanpmtfreq", "loanpmtsinitial", "loanpmtsremaining",
        "loanmaturitydate", "loantotalprojinterest", "loaninteresttodate", "loannextpmtdate" })
public class LoanInfo {

    // LOANID, CURRENTLOANBAL and DTASOF are the only required elements; the rest may be null.
    @XmlElement(name = "LOANID", required = true)
    protected String loanid;
    @XmlElement(name = "LOANDESC")
    protected String loandesc;
    @XmlElement(name = "INITIALLOANBAL")
    protected String initialloanbal;
    @XmlElement(name = "LOANSTARTDATE")
    protected String loanstartdate;
    @XmlElement(name = "CURRENTLOANBAL", required = true)
    protected String currentloanbal;
    @XmlElement(name = "DTASOF", required = true)
    protected String dtasof;
    @XmlElement(name = "LOANRATE")
    protected String loanrate;
    @XmlElement(name = "LOANPMTAMT")
    protected String loanpmtamt;
    // The payment frequency uses InvestmentFrequencyEnum, not LoanFrequencyEnum, so only that
    // type's constants bind here.
    @XmlElement(name = "LOANPMTFREQ")
    protected InvestmentFrequencyEnum loanpmtfreq;
    @XmlElement(name = "LOANPMTSINITIAL")
    protected String loanpmtsinitial;
    // The initial and remaining payment counts are strings; comparing them as text will misorder,
    // for example "9" comes after "12".
    @XmlElement(name = "LOANPMTSREMAINING")
    protected String loanpmtsremaining;
    // All loan dates are unparsed strings, so their format is whatever the document holds.
    @XmlElement(name = "LOANMATURITYDATE")
    protected String loanmaturitydate;
    @XmlElement(name = "LOANTOTALPROJINTEREST")
    protected String loantotalprojinterest;
    @XmlElement(name = "LOANINTERESTTODATE")
    protected String loaninteresttodate;
    @XmlElement(name = "LOANNEXTPMTDATE")
    protected String loannextpmtdate;

    /**
     * Gets the value of the loanid property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANID() {
        // Null only if LOANID was missing from the input or was never set.
        return loanid;
    }

    /**
     * Sets the value of the loanid property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANID(String value) {
        this.loanid = value;
    }

    /**
     * Gets the value of the loandesc property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANDESC() {
        return loandesc;
    }

    /**
     * Sets the value of the loandesc property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANDESC(String value) {
        this.loandesc = value;
    }

    /**
     * Gets the value of the initialloanbal property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getINITIALLOANBAL() {
        return initialloanbal;
    }

    /**
     * Sets the value of the initialloanbal property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setINITIALLOANBAL(String value) {
        this.initialloanbal = value;
    }

    /**
     * Gets the value of the loanstartdate property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANSTARTDATE() {
        return loanstartdate;
    }

    /**
     * Sets the value of the loanstartdate property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANSTARTDATE(String value) {
        this.loanstartdate = value;
    }

    /**
     * Gets the value of the currentloanbal property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getCURRENTLOANBAL() {
        return currentloanbal;
    }

    /**
     * Sets the value of the currentloanbal property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setCURRENTLOANBAL(String value) {
        this.currentloanbal = value;
    }

    /**
     * Gets the value of the dtasof property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getDTASOF() {
        return dtasof;
    }

    /**
     * Sets the value of the dtasof property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setDTASOF(String value) {
        this.dtasof = value;
    }

    /**
     * Gets the value of the loanrate property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANRATE() {
        return loanrate;
    }

    /**
     * Sets the value of the loanrate property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANRATE(String value) {
        this.loanrate = value;
    }

    /**
     * Gets the value of the loanpmtamt property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANPMTAMT() {
        return loanpmtamt;
    }

    /**
     * Sets the value of the loanpmtamt property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANPMTAMT(String value) {
        this.loanpmtamt = value;
    }

    /**
     * Gets the value of the loanpmtfreq property.
     * 
     * @return possible object is
     * {@link InvestmentFrequencyEnum }
     * 
     */
    public InvestmentFrequencyEnum getLOANPMTFREQ() {
        // Null when LOANPMTFREQ is absent or, depending on the binding runtime, when its text
        // matches no constant.
        return loanpmtfreq;
    }

    /**
     * Sets the value of the loanpmtfreq property.
     * 
     * @param value allowed
     * object is
     * {@link InvestmentFrequencyEnum }
     * 
     */
    public void setLOANPMTFREQ(InvestmentFrequencyEnum value) {
        // Null removes LOANPMTFREQ from the output.
        this.loanpmtfreq = value;
    }

    /**
     * Gets the value of the loanpmtsinitial property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANPMTSINITIAL() {
        return loanpmtsinitial;
    }

    /**
     * Sets the value of the loanpmtsinitial property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANPMTSINITIAL(String value) {
        this.loanpmtsinitial = value;
    }

    /**
     * Gets the value of the loanpmtsremaining property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANPMTSREMAINING() {
        return loanpmtsremaining;
    }

    /**
     * Sets the value of the loanpmtsremaining property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANPMTSREMAINING(String value) {
        this.loanpmtsremaining = value;
    }

    /**
     * Gets the value of the loanmaturitydate property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANMATURITYDATE() {
        return loanmaturitydate;
    }

    /**
     * Sets the value of the loanmaturitydate property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANMATURITYDATE(String value) {
        this.loanmaturitydate = value;
    }

    /**
     * Gets the value of the loantotalprojinterest property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANTOTALPROJINTEREST() {
        return loantotalprojinterest;
    }

    /**
     * Sets the value of the loantotalprojinterest property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANTOTALPROJINTEREST(String value) {
        this.loantotalprojinterest = value;
    }

    /**
     * Gets the value of the loaninteresttodate property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANINTERESTTODATE() {
        return loaninteresttodate;
    }

    /**
     * Sets the value of the loaninteresttodate property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANINTERESTTODATE(String value) {
        this.loaninteresttodate = value;
    }

    /**
     * Gets the value of the loannextpmtdate property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANNEXTPMTDATE() {
        return loannextpmtdate;
    }

    /**
     * Sets the value of the loannextpmtdate property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANNEXTPMTDATE(String value) {
        this.loannextpmtdate = value;
    }

}
