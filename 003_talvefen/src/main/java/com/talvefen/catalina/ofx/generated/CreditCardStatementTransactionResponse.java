package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardStatementTransactionResponse complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardStatementTransactionResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractTransactionResponse">
 *       &lt;sequence>
 *         &lt;element ref="{}CCSTMTRS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardStatementTransactionResponse", propOrder = {
        "ccstmtrs"
})
public class CreditCardStatementTransactionResponse
        extends AbstractTransactionResponse {

    // Optional body, so the getter returns null when the response carries only wrapper status.
    @XmlElement(name = "CCSTMTRS")
    protected CreditCardStatementResponse ccstmtrs;

    /**
     * Gets the value of the ccstmtrs property.
     *
     * @return possible object is
     * {@link CreditCardStatementResponse }
     */
    public CreditCardStatementResponse getCCSTMTRS() {
        return ccstmtrs;
    }

    /**
     * Sets the value of the ccstmtrs property.
     *
     * @param value allowed object is
     *              {@link CreditCardStatementResponse }
     */
    public void setCCSTMTRS(CreditCardStatementResponse value) {
        this.ccstmtrs = value;
    }

}
