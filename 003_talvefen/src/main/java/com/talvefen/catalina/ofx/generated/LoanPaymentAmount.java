package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanPaymentAmount complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanPaymentAmount">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PMTAMT" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DTPMTDUE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ESCRWAMT" type="{}EscrowAmount" minOccurs="0"/>
 *         &lt;element name="LOANPMTTYPE" type="{}LoanPaymentEnum" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanPaymentAmount", propOrder = { "pmtamt", "dtpmtdue", "escrwamt", "loanpmttype" })
public class LoanPaymentAmount {

    // The amount and due date are required and kept as raw strings, with no numeric or date
    // checks.
    @XmlElement(name = "PMTAMT", required = true)
    protected String pmtamt;
    @XmlElement(name = "DTPMTDUE", required = true)
    protected String dtpmtdue;
    // Optional nested escrow amount; it may be null.
    @XmlElement(name = "ESCRWAMT")
    protected EscrowAmount escrwamt;
    // Null when absent; values outside LoanPaymentEnum cannot be held.
    @XmlElement(name = "LOANPMTTYPE")
    protected LoanPaymentEnum loanpmttype;

    /**
     * Gets the value of the pmtamt property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getPMTAMT() {
        return pmtamt;
    }

    /**
     * Sets the value of the pmtamt property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setPMTAMT(String value) {
        this.pmtamt = value;
    }

    /**
     * Gets the value of the dtpmtdue property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getDTPMTDUE() {
        return dtpmtdue;
    }

    /**
     * Sets the value of the dtpmtdue property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setDTPMTDUE(String value) {
        this.dtpmtdue = value;
    }

    /**
     * Gets the value of the escrwamt property.
     * 
     * @return possible object is
     * {@link EscrowAmount }
     * 
     */
    public EscrowAmount getESCRWAMT() {
        return escrwamt;
    }

    /**
     * Sets the value of the escrwamt property.
     * 
     * @param value allowed
     * object is
     * {@link EscrowAmount }
     * 
     */
    public void setESCRWAMT(EscrowAmount value) {
        this.escrwamt = value;
    }

    /**
     * Gets the value of the loanpmttype property.
     * 
     * @return possible object is
     * {@link LoanPaymentEnum }
     * 
     */
    public LoanPaymentEnum getLOANPMTTYPE() {
        // Callers must handle null.
        return loanpmttype;
    }

    /**
     * Sets the value of the loanpmttype property.
     * 
     * @param value allowed
     * object is
     * {@link LoanPaymentEnum }
     * 
     */
    public void setLOANPMTTYPE(LoanPaymentEnum value) {
        this.loanpmttype = value;
    }

}
