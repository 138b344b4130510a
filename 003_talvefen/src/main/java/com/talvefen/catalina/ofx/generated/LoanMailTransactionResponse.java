package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanMailTransactionResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanMailTransactionResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractTransactionResponse">
 *       &lt;sequence>
 *         &lt;element name="LOANMAILRS" type="{}LoanMailResponse"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanMailTransactionResponse", propOrder = { "loanmailrs" })
public class LoanMailTransactionResponse
        extends AbstractTransactionResponse {

    // The single element follows whatever AbstractTransactionResponse contributes.
    @XmlElement(name = "LOANMAILRS", required = true)
    protected LoanMailResponse loanmailrs;

    /**
     * Gets the value of the loanmailrs property.
     * 
     * @return possible object is
     * {@link LoanMailResponse }
     * 
     */
    public LoanMailResponse getLOANMAILRS() {
        // Null until set or unmarshalled.
        return loanmailrs;
    }

    /**
     * Sets the value of the loanmailrs property.
     * 
     * @param value allowed
     * object is
     * {@link LoanMailResponse }
     * 
     */
    public void setLOANMAILRS(LoanMailResponse value) {
        // Accepts null, which leaves out a required element.
        this.loanmailrs = value;
    }

}
