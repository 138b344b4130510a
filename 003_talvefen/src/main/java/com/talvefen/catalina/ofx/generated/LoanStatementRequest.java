package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanStatementRequest complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementRequest"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://jaxb.dev.java.net/array}Object"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOANACCTFROM" type="{http://jaxb.dev.java.net/array}LoanAccount"/&gt;
 *         &lt;element name="INCTRAN" type="{http://jaxb.dev.java.net/array}IncTransaction" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementRequest", propOrder = {"loanacctfrom", "inctran"})
@SuppressWarnings("all")
public class LoanStatementRequest
{

    // Required account element; it is always written before INCTRAN because of propOrder.
    @XmlElement(name = "LOANACCTFROM", required = true)
    protected LoanAccount loanacctfrom;
    // Optional; when null no INCTRAN element is produced.
    @XmlElement(name = "INCTRAN")
    protected IncTransaction inctran;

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
     * Ruft den Wert der inctran-Eigenschaft ab.
     * @return possible object is
     * {@link IncTransaction }
     */
    public IncTransaction getINCTRAN()
    {
        return inctran;
    }

    /**
     * Legt den Wert der inctran-Eigenschaft fest.
     * @param value allowed object is {@link IncTransaction }
     */
    public void setINCTRAN(IncTransaction value)
    {
        this.inctran = value;
    }

}
