package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanStatementEndRequest complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementEndRequest"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://jaxb.dev.java.net/array}Object"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOANACCTFROM" type="{http://jaxb.dev.java.net/array}LoanAccount"/&gt;
 *         &lt;element name="DTSTART" type="{http://jaxb.dev.java.net/array}Date" minOccurs="0"/&gt;
 *         &lt;element name="DTEND" type="{http://jaxb.dev.java.net/array}Date" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementEndRequest", propOrder = {"loanacctfrom", "dtstart", "dtend"})
@SuppressWarnings("all")
public class LoanStatementEndRequest
{

    // Required, but the setter accepts null and nothing here checks it before marshalling.
    @XmlElement(name = "LOANACCTFROM", required = true)
    protected LoanAccount loanacctfrom;
    // Optional like DTEND; a null value omits the element entirely rather than writing an empty
    // one.
    @XmlElement(name = "DTSTART")
    protected String dtstart;
    @XmlElement(name = "DTEND")
    protected String dtend;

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

}
