package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardStatementEndTransactionResponse complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardStatementEndTransactionResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractTransactionResponse">
 *       &lt;sequence>
 *         &lt;element ref="{}CCSTMTENDRS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardStatementEndTransactionResponse", propOrder = {
        "ccstmtendrs"
})
public class CreditCardStatementEndTransactionResponse
        extends AbstractTransactionResponse {

    // Optional, so a response wrapper with no CCSTMTENDRS body is valid and the getter returns
    // null.
    @XmlElement(name = "CCSTMTENDRS")
    protected CreditCardStatementEndResponse ccstmtendrs;

    /**
     * Gets the value of the ccstmtendrs property.
     *
     * @return possible object is
     * {@link CreditCardStatementEndResponse }
     */
    public CreditCardStatementEndResponse getCCSTMTENDRS() {
        return ccstmtendrs;
    }

    /**
     * Sets the value of the ccstmtendrs property.
     *
     * @param value allowed object is
     *              {@link CreditCardStatementEndResponse }
     */
    public void setCCSTMTENDRS(CreditCardStatementEndResponse value) {
        this.ccstmtendrs = value;
    }

}
