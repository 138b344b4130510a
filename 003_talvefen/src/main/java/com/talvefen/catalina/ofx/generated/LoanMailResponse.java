package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanMailResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanMailResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LOANACCTFROM" type="{}LoanAccount"/>
 *         &lt;element name="MAIL" type="{}Mail"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanMailResponse", propOrder = { "loanacctfrom", "mail" })
public class LoanMailResponse {

    // Same layout as LoanMailRequest; both elements are required, in the order LOANACCTFROM then
    // MAIL.
    @XmlElement(name = "LOANACCTFROM", required = true)
    protected LoanAccount loanacctfrom;
    @XmlElement(name = "MAIL", required = true)
    protected Mail mail;

    /**
     * Gets the value of the loanacctfrom property.
     * 
     * @return possible object is
     * {@link LoanAccount }
     * 
     */
    public LoanAccount getLOANACCTFROM() {
        // Returns the live reference; changes to it are seen by this object.
        return loanacctfrom;
    }

    /**
     * Sets the value of the loanacctfrom property.
     * 
     * @param value allowed
     * object is
     * {@link LoanAccount }
     * 
     */
    public void setLOANACCTFROM(LoanAccount value) {
        this.loanacctfrom = value;
    }

    /**
     * Gets the value of the mail property.
     * 
     * @return possible object is
     * {@link Mail }
     * 
     */
    public Mail getMAIL() {
        return mail;
    }

    /**
     * Sets the value of the mail property.
     * 
     * @param value allowed
     * object is
     * {@link Mail }
     * 
     */
    public void setMAIL(Mail value) {
        // Accepts null, which drops MAIL from the output.
        this.mail = value;
    }

}
