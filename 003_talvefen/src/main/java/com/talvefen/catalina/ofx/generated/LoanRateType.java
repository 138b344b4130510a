package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanRateType complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanRateType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://jaxb.dev.java.net/array}Object"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOANINTRATE" type="{http://jaxb.dev.java.net/array}String"/&gt;
 *         &lt;element name="RATETYPE" type="{http://jaxb.dev.java.net/array}LoanRateEnum"/&gt;
 *         &lt;element name="DTASOF" type="{http://jaxb.dev.java.net/array}String"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanRateType", propOrder = {"loanintrate", "ratetype", "dtasof"})
@SuppressWarnings("all")
public class LoanRateType
{

    // The three elements are written in propOrder sequence, so reordering fields does not change
    // the XML order but renaming one breaks the propOrder entry.
    @XmlElement(name = "LOANINTRATE", required = true)
    protected String loanintrate;
    // Unmarshalling maps the element text through the enum constants; a value outside them leaves
    // this field null.
    @XmlElement(name = "RATETYPE", required = true)
    protected LoanRateEnum ratetype;
    // Kept as a raw string: no date parsing or format check happens here.
    @XmlElement(name = "DTASOF", required = true)
    protected String dtasof;

    /**
     * Ruft den Wert der loanintrate-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getLOANINTRATE()
    {
        return loanintrate;
    }

    /**
     * Legt den Wert der loanintrate-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setLOANINTRATE(String value)
    {
        this.loanintrate = value;
    }

    /**
     * Ruft den Wert der ratetype-Eigenschaft ab.
     * @return possible object is
     * {@link LoanRateEnum }
     */
    public LoanRateEnum getRATETYPE()
    {
        return ratetype;
    }

    /**
     * Legt den Wert der ratetype-Eigenschaft fest.
     * @param value allowed object is {@link LoanRateEnum }
     */
    public void setRATETYPE(LoanRateEnum value)
    {
        this.ratetype = value;
    }

    /**
     * Ruft den Wert der dtasof-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getDTASOF()
    {
        return dtasof;
    }

    /**
     * Legt den Wert der dtasof-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setDTASOF(String value)
    {
        this.dtasof = value;
    }

}
