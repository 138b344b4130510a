package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java-Klasse für LoanStatementEndResponse complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementEndResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://jaxb.dev.java.net/array}Object"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CURDEF" type="{http://jaxb.dev.java.net/array}CurrencyEnum"/&gt;
 *         &lt;element name="LOANACCTFROM" type="{http://jaxb.dev.java.net/array}LoanAccount"/&gt;
 *         &lt;element name="LOANCLOSING" type="{http://jaxb.dev.java.net/array}LoanClosing" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementEndResponse", propOrder = {"curdef", "loanacctfrom", "loanclosing"})
@SuppressWarnings("all")
public class LoanStatementEndResponse
{

    // Required with LOANACCTFROM; both precede the LOANCLOSING entries in the output as fixed by
    // propOrder.
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "LOANACCTFROM", required = true)
    protected LoanAccount loanacctfrom;
    // Marked required but no check enforces it: an empty list writes no LOANCLOSING element at
    // all.
    @XmlElement(name = "LOANCLOSING", required = true)
    protected List<LoanClosing> loanclosing;

    /**
     * Ruft den Wert der curdef-Eigenschaft ab.
     * @return possible object is
     * {@link CurrencyEnum }
     */
    public CurrencyEnum getCURDEF()
    {
        return curdef;
    }

    /**
     * Legt den Wert der curdef-Eigenschaft fest.
     * @param value allowed object is {@link CurrencyEnum }
     */
    public void setCURDEF(CurrencyEnum value)
    {
        this.curdef = value;
    }

    /**
     * Ruft den Wert der loanacctfrom-Eigenschaft ab.
     * @return possible object is
     * {@link LoanAccount }
     */
    public LoanAccount getLOANACCTFROM()
    {
        return loanacctfrom;
    }

    /**
     * Legt den Wert der loanacctfrom-Eigenschaft fest.
     * @param value allowed object is {@link LoanAccount }
     */
    public void setLOANACCTFROM(LoanAccount value)
    {
        this.loanacctfrom = value;
    }

    /**
     * Gets the value of the loanclosing property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the loanclosing property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLOANCLOSING().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LoanClosing }
     *
     *
     */
    public List<LoanClosing> getLOANCLOSING()
    {
        // A null list becomes an empty ArrayList here, so callers need no null check.
        if (this.loanclosing == null)
        {
            this.loanclosing = new ArrayList<>();
        }
        // The same instance is returned on every call, so later additions by any caller are
        // shared.
        return this.loanclosing;
    }

}
