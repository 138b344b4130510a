package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardStatementEndTransactionRequest complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardStatementEndTransactionRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractTransactionRequest">
 *       &lt;sequence>
 *         &lt;element ref="{}CCSTMTENDRQ"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardStatementEndTransactionRequest", propOrder = {
        "ccstmtendrq"
})
public class CreditCardStatementEndTransactionRequest
        extends AbstractTransactionRequest {

    // Required for marshalling; the inherited transaction wrapper fields come from
    // AbstractTransactionRequest.
    @XmlElement(name = "CCSTMTENDRQ", required = true)
    protected CreditCardStatementEndRequest ccstmtendrq;

    /**
     * Gets the value of the ccstmtendrq property.
     *
     * @return possible object is
     * {@link CreditCardStatementEndRequest }
     */
    public CreditCardStatementEndRequest getCCSTMTENDRQ() {
        return ccstmtendrq;
    }

    /**
     * Sets the value of the ccstmtendrq property.
     *
     * @param value allowed object is
     *              {@link CreditCardStatementEndRequest }
     */
    public void setCCSTMTENDRQ(CreditCardStatementEndRequest value) {
        this.ccstmtendrq = value;
    }

}
