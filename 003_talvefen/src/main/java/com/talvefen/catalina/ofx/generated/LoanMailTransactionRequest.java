package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanMailTransactionRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanMailTransactionRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractTransactionRequest">
 *       &lt;sequence>
 *         &lt;element name="LOANMAILRQ" type="{}LoanMailRequest"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanMailTransactionRequest", propOrder = { "loanmailrq" })
public class LoanMailTransactionRequest
        extends AbstractTransactionRequest {

    // The single element follows whatever AbstractTransactionRequest contributes.
    @XmlElement(name = "LOANMAILRQ", required = true)
    protected LoanMailRequest loanmailrq;

    /**
     * Gets the value of the loanmailrq property.
     * 
     * @return possible object is
     * {@link LoanMailRequest }
     * 
     */
    public LoanMailRequest getLOANMAILRQ() {
        // Null until set or unmarshalled.
        return loanmailrq;
    }

    /**
     * Sets the value of the loanmailrq property.
     * 
     * @param value allowed
     * object is
     * {@link LoanMailRequest }
     * 
     */
    public void setLOANMAILRQ(LoanMailRequest value) {
        // Accepts null, which leaves out a required element.
        this.loanmailrq = value;
    }

}
