package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java-Klasse für LoanTransactionList complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanTransactionList"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://jaxb.dev.java.net/array}Object"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="DTSTART" type="{http://jaxb.dev.java.net/array}Date"/&gt;
 *         &lt;element name="DTEND" type="{http://jaxb.dev.java.net/array}Date"/&gt;
 *         &lt;element name="LOANSTMTTRN" type="{http://jaxb.dev.java.net/array}LoanStatementTransaction" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanTransactionList", propOrder = {"dtstart", "dtend", "loanstmttrn"})
@SuppressWarnings("all")
public class LoanTransactionList
{

    // Both dates are required strings here, kept as text and unchecked.
    @XmlElement(name = "DTSTART", required = true)
    protected String dtstart;
    @XmlElement(name = "DTEND", required = true)
    protected String dtend;
    // Required, but an empty list writes no LOANSTMTTRN element.
    @XmlElement(name = "LOANSTMTTRN", required = true)
    protected List<LoanStatementTransaction> loanstmttrn;

    /**
     * Ruft den Wert der dtstart-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getDTSTART()
    {
        return dtstart;
    }

    /**
     * Legt den Wert der dtstart-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setDTSTART(String value)
    {
        this.dtstart = value;
    }

    /**
     * Ruft den Wert der dtend-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getDTEND()
    {
        return dtend;
    }

    /**
     * Legt den Wert der dtend-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setDTEND(String value)
    {
        this.dtend = value;
    }

    /**
     * Gets the value of the loanstmttrn property.
     * <p>
     * This accessor method returns a reference to the live List,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the loanstmttrn property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLOANSTMTTRN().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LoanStatementTransaction }
     */
    public List<LoanStatementTransaction> getLOANSTMTTRN()
    {
        // Created on first use so the getter never returns null.
        if (this.loanstmttrn == null)
        {
            this.loanstmttrn = new ArrayList<>();
        }
        // Returns the live list; there is no setter, so edits go through this reference.
        return this.loanstmttrn;
    }

}
