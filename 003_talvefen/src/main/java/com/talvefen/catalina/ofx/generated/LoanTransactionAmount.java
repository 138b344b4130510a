package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanTransactionAmount complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanTransactionAmount"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://jaxb.dev.java.net/array}Object"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PRINAMT" type="{http://jaxb.dev.java.net/array}Amount"/&gt;
 *         &lt;element name="INTAMT" type="{http://jaxb.dev.java.net/array}Amount"/&gt;
 *         &lt;element name="ESCRWAMT" type="{http://jaxb.dev.java.net/array}EscrowAmount" minOccurs="0"/&gt;
 *         &lt;element name="INSURANCE" type="{http://jaxb.dev.java.net/array}Amount" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanTransactionAmount", propOrder = {"prinamt", "intamt", "escrwamt", "insurance"})
@SuppressWarnings("all")
public class LoanTransactionAmount
{

    // Principal and interest amounts are required strings; escrow and insurance may be null and
    // are then omitted.
    @XmlElement(name = "PRINAMT", required = true)
    protected String prinamt;
    @XmlElement(name = "INTAMT", required = true)
    protected String intamt;
    @XmlElement(name = "ESCRWAMT")
    protected EscrowAmount escrwamt;
    @XmlElement(name = "INSURANCE")
    protected String insurance;

    /**
     * Ruft den Wert der prinamt-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getPRINAMT()
    {
        return prinamt;
    }

    /**
     * Legt den Wert der prinamt-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setPRINAMT(String value)
    {
        this.prinamt = value;
    }

    /**
     * Ruft den Wert der intamt-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getINTAMT()
    {
        return intamt;
    }

    /**
     * Legt den Wert der intamt-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setINTAMT(String value)
    {
        this.intamt = value;
    }

    /**
     * Ruft den Wert der escrwamt-Eigenschaft ab.
     * @return possible object is
     * {@link EscrowAmount }
     */
    public EscrowAmount getESCRWAMT()
    {
        return escrwamt;
    }

    /**
     * Legt den Wert der escrwamt-Eigenschaft fest.
     * @param value allowed object is {@link EscrowAmount }
     */
    public void setESCRWAMT(EscrowAmount value)
    {
        this.escrwamt = value;
    }

    /**
     * Ruft den Wert der insurance-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getINSURANCE()
    {
        return insurance;
    }

    /**
     * Legt den Wert der insurance-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setINSURANCE(String value)
    {
        this.insurance = value;
    }

}
