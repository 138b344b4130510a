package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanStatementTransactionResponse complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementTransactionResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://jaxb.dev.java.net/array}AbstractTransactionResponse"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOANSTMTRS" type="{http://jaxb.dev.java.net/array}LoanStatementResponse"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementTransactionResponse", propOrder = {"loanstmtrs"})
@SuppressWarnings("all")
public class LoanStatementTransactionResponse extends AbstractTransactionResponse
{

    @XmlElement(name = "LOANSTMTRS", required = true)
    protected LoanStatementResponse loanstmtrs;

    /**
     * Ruft den Wert der loanstmtrs-Eigenschaft ab.
     * @return possible object is
     * {@link LoanStatementResponse }
     */
    public LoanStatementResponse getLOANSTMTRS()
    {
        return loanstmtrs;
    }

    /**
     * Legt den Wert der loanstmtrs-Eigenschaft fest.
     * @param value allowed object is {@link LoanStatementResponse }
     */
    public void setLOANSTMTRS(LoanStatementResponse value)
    {
        this.loanstmtrs = value;
    }

}
