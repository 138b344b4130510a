package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanStatementTransactionRequest complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementTransactionRequest"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://jaxb.dev.java.net/array}AbstractTransactionRequest"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOANSTMTRQ" type="{http://jaxb.dev.java.net/array}LoanStatementRequest"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementTransactionRequest", propOrder = {"loanstmtrq"})
@SuppressWarnings("all")
public class LoanStatementTransactionRequest extends AbstractTransactionRequest
{

    @XmlElement(name = "LOANSTMTRQ", required = true)
    protected LoanStatementRequest loanstmtrq;

    /**
     * Ruft den Wert der loanstmtrq-Eigenschaft ab.
     * @return possible object is
     * {@link LoanStatementRequest }
     */
    public LoanStatementRequest getLOANSTMTRQ()
    {
        return loanstmtrq;
    }

    /**
     * Legt den Wert der loanstmtrq-Eigenschaft fest.
     * @param value allowed object is {@link LoanStatementRequest }
     */
    public void setLOANSTMTRQ(LoanStatementRequest value)
    {
        this.loanstmtrq = value;
    }

}
