package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanStatementEndTransactionRequest complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementEndTransactionRequest"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://jaxb.dev.java.net/array}AbstractTransactionRequest"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOANSTMTENDRQ" type="{http://jaxb.dev.java.net/array}LoanStatementEndRequest"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementEndTransactionRequest", propOrder = {"loanstmtendrq"})
@SuppressWarnings("all")
public class LoanStatementEndTransactionRequest extends AbstractTransactionRequest
{

    // The only element this class adds; anything inherited from AbstractTransactionRequest is
    // written before it.
    @XmlElement(name = "LOANSTMTENDRQ", required = true)
    protected LoanStatementEndRequest loanstmtendrq;

    /**
     * Ruft den Wert der loanstmtendrq-Eigenschaft ab.
     * @return possible object is
     * {@link LoanStatementEndRequest }
     */
    public LoanStatementEndRequest getLOANSTMTENDRQ()
    {
        return loanstmtendrq;
    }

    /**
     * Legt den Wert der loanstmtendrq-Eigenschaft fest.
     * @param value allowed object is {@link LoanStatementEndRequest }
     */
    public void setLOANSTMTENDRQ(LoanStatementEndRequest value)
    {
        this.loanstmtendrq = value;
    }

}
