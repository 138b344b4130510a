package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanStatementEndTransactionResponse complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementEndTransactionResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://jaxb.dev.java.net/array}AbstractTransactionResponse"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOANSTMTENDRS" type="{http://jaxb.dev.java.net/array}LoanStatementEndResponse"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementEndTransactionResponse", propOrder = {"loanstmtendrs"})
@SuppressWarnings("all")
public class LoanStatementEndTransactionResponse extends AbstractTransactionResponse
{

    // The only own element; inherited transaction-response content is written ahead of it.
    @XmlElement(name = "LOANSTMTENDRS", required = true)
    protected LoanStatementEndResponse loanstmtendrs;

    /**
     * Ruft den Wert der loanstmtendrs-Eigenschaft ab.
     * @return possible object is
     * {@link LoanStatementEndResponse }
     */
    public LoanStatementEndResponse getLOANSTMTENDRS()
    {
        return loanstmtendrs;
    }

    /**
     * Legt den Wert der loanstmtendrs-Eigenschaft fest.
     * @param value allowed object is {@link LoanStatementEndResponse }
     */
    public void setLOANSTMTENDRS(LoanStatementEndResponse value)
    {
        this.loanstmtendrs = value;
    }

}
