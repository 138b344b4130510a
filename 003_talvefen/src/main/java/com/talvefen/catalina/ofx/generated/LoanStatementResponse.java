package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanStatementResponse complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://jaxb.dev.java.net/array}Object"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CURDEF" type="{http://jaxb.dev.java.net/array}CurrencyEnum"/&gt;
 *         &lt;element name="LOANACCTFROM" type="{http://jaxb.dev.java.net/array}LoanAccount"/&gt;
 *         &lt;element name="LOANTRANLIST" type="{http://jaxb.dev.java.net/array}LoanTransactionList" minOccurs="0"/&gt;
 *         &lt;element name="PRINBAL" type="{http://jaxb.dev.java.net/array}PrincipalBalanceType"/&gt;
 *         &lt;element name="AVAILBAL" type="{http://jaxb.dev.java.net/array}AvailableBalance" minOccurs="0"/&gt;
 *         &lt;element name="MKTGINFO" type="{http://jaxb.dev.java.net/array}String" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementResponse", propOrder = {"curdef", "loanacctfrom", "loantranlist", "prinbal", "availbal", "mktginfo"})
@SuppressWarnings("all")
public class LoanStatementResponse
{

    // Required fields CURDEF, LOANACCTFROM and PRINBAL are not checked here; a null one is simply
    // omitted on output.
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "LOANACCTFROM", required = true)
    protected LoanAccount loanacctfrom;
    // Optional transaction list, placed between LOANACCTFROM and PRINBAL by propOrder.
    @XmlElement(name = "LOANTRANLIST")
    protected LoanTransactionList loantranlist;
    // Required balance, written after the optional LOANTRANLIST even when that list is null.
    @XmlElement(name = "PRINBAL", required = true)
    protected PrincipalBalanceType prinbal;
    @XmlElement(name = "AVAILBAL")
    protected AvailableBalance availbal;
    // Free text kept as given; null omits the element.
    @XmlElement(name = "MKTGINFO")
    protected String mktginfo;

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
     * Ruft den Wert der loantranlist-Eigenschaft ab.
     * @return possible object is
     * {@link LoanTransactionList }
     */
    public LoanTransactionList getLOANTRANLIST()
    {
        return loantranlist;
    }

    /**
     * Legt den Wert der loantranlist-Eigenschaft fest.
     * @param value allowed object is {@link LoanTransactionList }
     */
    public void setLOANTRANLIST(LoanTransactionList value)
    {
        this.loantranlist = value;
    }

    /**
     * Ruft den Wert der prinbal-Eigenschaft ab.
     * @return possible object is
     * {@link PrincipalBalanceType }
     */
    public PrincipalBalanceType getPRINBAL()
    {
        return prinbal;
    }

    /**
     * Legt den Wert der prinbal-Eigenschaft fest.
     * @param value allowed object is {@link PrincipalBalanceType }
     */
    public void setPRINBAL(PrincipalBalanceType value)
    {
        this.prinbal = value;
    }

    /**
     * Ruft den Wert der availbal-Eigenschaft ab.
     * @return possible object is
     * {@link AvailableBalance }
     */
    public AvailableBalance getAVAILBAL()
    {
        return availbal;
    }

    /**
     * Legt den Wert der availbal-Eigenschaft fest.
     * @param value allowed object is {@link AvailableBalance }
     */
    public void setAVAILBAL(AvailableBalance value)
    {
        this.availbal = value;
    }

    /**
     * Ruft den Wert der mktginfo-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getMKTGINFO()
    {
        return mktginfo;
    }

    /**
     * Legt den Wert der mktginfo-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setMKTGINFO(String value)
    {
        this.mktginfo = value;
    }

}
