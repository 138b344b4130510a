package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanInterestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanInterestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LOANINTYTD" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANINTLTD" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LOANINTPRJ" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DTASOF" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanInterestType", propOrder = { "loanintytd", "loanintltd", "loanintprj", "dtasof" })
public class LoanInterestType {

    // Year-to-date, life-to-date and projected interest are all optional and stored as raw text.
    @XmlElement(name = "LOANINTYTD")
    protected String loanintytd;
    @XmlElement(name = "LOANINTLTD")
    protected String loanintltd;
    @XmlElement(name = "LOANINTPRJ")
    protected String loanintprj;
    // The as-of date is the only required element and must stay last in propOrder.
    @XmlElement(name = "DTASOF", required = true)
    protected String dtasof;

    /**
     * Gets the value of the loanintytd property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANINTYTD() {
        return loanintytd;
    }

    /**
     * Sets the value of the loanintytd property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANINTYTD(String value) {
        this.loanintytd = value;
    }

    /**
     * Gets the value of the loanintltd property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANINTLTD() {
        return loanintltd;
    }

    /**
     * Sets the value of the loanintltd property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANINTLTD(String value) {
        this.loanintltd = value;
    }

    /**
     * Gets the value of the loanintprj property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getLOANINTPRJ() {
        return loanintprj;
    }

    /**
     * Sets the value of the loanintprj property.
     * 
     * @param value allowed
     * object is
     * {@link String }
     * 
     */
    public void setLOANINTPRJ(String value) {
        this.loanintprj = value;
    }

    /**
     * Gets the value of the dtasof property.
     * 
     * @return possible object is
     * {@link String }
     * 
     */
    public String getDTASOF() {
        // Returns null when DTASOF was missing, despite the schema rule.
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

}
