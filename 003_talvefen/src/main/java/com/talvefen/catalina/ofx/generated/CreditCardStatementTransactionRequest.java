package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardStatementTransactionRequest complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardStatementTransactionRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractTransactionRequest">
 *       &lt;sequence>
 *         &lt;element ref="{}CCSTMTRQ"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardStatementTransactionRequest", propOrder = {
        "ccstmtrq"
})
public class CreditCardStatementTransactionRequest
        extends AbstractTransactionRequest {

    // Required inner request; the setter does not reject null.
    @XmlElement(name = "CCSTMTRQ", required = true)
    protected CreditCardStatementRequest ccstmtrq;

    /**
     * Gets the value of the ccstmtrq property.
     *
     * @return possible object is
     * {@link CreditCardStatementRequest }
     */
    public CreditCardStatementRequest getCCSTMTRQ() {
        return ccstmtrq;
    }

    /**
     * Sets the value of the ccstmtrq property.
     *
     * @param value allowed object is
     *              {@link CreditCardStatementRequest }
     */
    public void setCCSTMTRQ(CreditCardStatementRequest value) {
        this.ccstmtrq = value;
    }

}
