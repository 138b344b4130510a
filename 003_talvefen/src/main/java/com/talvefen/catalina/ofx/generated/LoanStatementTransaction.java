package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für LoanStatementTransaction complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanStatementTransaction"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://jaxb.dev.java.net/array}Object"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOANTRNTYPE" type="{http://jaxb.dev.java.net/array}LoanTransactionEnum"/&gt;
 *         &lt;element name="DTPOSTED" type="{http://jaxb.dev.java.net/array}Date"/&gt;
 *         &lt;element name="DTUSER" type="{http://jaxb.dev.java.net/array}Date" minOccurs="0"/&gt;
 *         &lt;element name="TRNAMT" type="{http://jaxb.dev.java.net/array}Amount"/&gt;
 *         &lt;element name="LOANTRNAMT" type="{http://jaxb.dev.java.net/array}LoanTransactionAmount" minOccurs="0"/&gt;
 *         &lt;element name="FITID" type="{http://jaxb.dev.java.net/array}String"/&gt;
 *         &lt;element name="CORRECTFITID" type="{http://jaxb.dev.java.net/array}String" minOccurs="0"/&gt;
 *         &lt;element name="CORRECTACTION" type="{http://jaxb.dev.java.net/array}CorrectiveActionEnum" minOccurs="0"/&gt;
 *         &lt;element name="SRVRTID" type="{http://jaxb.dev.java.net/array}String" minOccurs="0"/&gt;
 *         &lt;element name="CHECKNUM" type="{http://jaxb.dev.java.net/array}String" minOccurs="0"/&gt;
 *         &lt;element name="REFNUM" type="{http://jaxb.dev.java.net/array}String" minOccurs="0"/&gt;
 *         &lt;element name="NAME" type="{http://jaxb.dev.java.net/array}String" minOccurs="0"/&gt;
 *         &lt;element name="EXTDNAME" type="{http://jaxb.dev.java.net/array}String" minOccurs="0"/&gt;
 *         &lt;element name="LOANACCTTO" type="{http://jaxb.dev.java.net/array}LoanAccount" minOccurs="0"/&gt;
 *         &lt;element name="BANKACCTTO" type="{http://jaxb.dev.java.net/array}BankAccount" minOccurs="0"/&gt;
 *         &lt;element name="MEMO" type="{http://jaxb.dev.java.net/array}String" minOccurs="0"/&gt;
 *         &lt;element name="IMAGEDATA" type="{http://jaxb.dev.java.net/array}ImageData" minOccurs="0"/&gt;
 *         &lt;element name="CURRENCY" type="{http://jaxb.dev.java.net/array}Currency" minOccurs="0"/&gt;
 *         &lt;element name="ORIGCURRENCY" type="{http://jaxb.dev.java.net/array}Currency" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanStatementTransaction", propOrder = {"loantrntype", "dtposted", "dtuser", "trnamt", "loantrnamt", "fitid", "correctfitid", "correctaction", "srvrtid", "checknum", "refnum",
        "name", "extdname", "loanacctto", "bankacctto", "memo", "imagedata", "currency", "origcurrency"})
@SuppressWarnings("all")
public class LoanStatementTransaction
{

    // Fields follow the nineteen-entry propOrder, which alone sets the element order in the
    // output.
    @XmlElement(name = "LOANTRNTYPE", required = true)
    protected LoanTransactionEnum loantrntype;
    // Dates here are plain strings; DTPOSTED is required, DTUSER optional, and neither is parsed
    // or validated.
    @XmlElement(name = "DTPOSTED", required = true)
    protected String dtposted;
    @XmlElement(name = "DTUSER")
    protected String dtuser;
    // The total amount stays a string, so no numeric rounding or formatting is applied on the way
    // in or out.
    @XmlElement(name = "TRNAMT", required = true)
    protected String trnamt;
    // Optional breakdown of the amount into parts; nothing here checks that its parts add up to
    // TRNAMT.
    @XmlElement(name = "LOANTRNAMT")
    protected LoanTransactionAmount loantrnamt;
    // Required identifier, kept as an unchecked string.
    @XmlElement(name = "FITID", required = true)
    protected String fitid;
    // Optional, paired by name with CORRECTACTION; nothing here requires both to be set together.
    @XmlElement(name = "CORRECTFITID")
    protected String correctfitid;
    @XmlElement(name = "CORRECTACTION")
    protected CorrectiveActionEnum correctaction;
    @XmlElement(name = "SRVRTID")
    protected String srvrtid;
    @XmlElement(name = "CHECKNUM")
    protected String checknum;
    @XmlElement(name = "REFNUM")
    protected String refnum;
    @XmlElement(name = "NAME")
    protected String name;
    @XmlElement(name = "EXTDNAME")
    protected String extdname;
    // Both LOANACCTTO and BANKACCTTO are optional and independent; the class does not stop both
    // from being set.
    @XmlElement(name = "LOANACCTTO")
    protected LoanAccount loanacctto;
    @XmlElement(name = "BANKACCTTO")
    protected BankAccount bankacctto;
    @XmlElement(name = "MEMO")
    protected String memo;
    @XmlElement(name = "IMAGEDATA")
    protected ImageData imagedata;
    // CURRENCY and ORIGCURRENCY share one type; either or both may be null.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;

    /**
     * Ruft den Wert der loantrntype-Eigenschaft ab.
     * @return possible object is
     * {@link LoanTransactionEnum }
     */
    public LoanTransactionEnum getLOANTRNTYPE()
    {
        return loantrntype;
    }

    /**
     * Legt den Wert der loantrntype-Eigenschaft fest.
     * @param value allowed object is {@link LoanTransactionEnum }
     */
    public void setLOANTRNTYPE(LoanTransactionEnum value)
    {
        this.loantrntype = value;
    }

    /**
     * Ruft den Wert der dtposted-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getDTPOSTED()
    {
        return dtposted;
    }

    /**
     * Legt den Wert der dtposted-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setDTPOSTED(String value)
    {
        this.dtposted = value;
    }

    /**
     * Ruft den Wert der dtuser-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getDTUSER()
    {
        return dtuser;
    }

    /**
     * Legt den Wert der dtuser-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setDTUSER(String value)
    {
        this.dtuser = value;
    }

    /**
     * Ruft den Wert der trnamt-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getTRNAMT()
    {
        return trnamt;
    }

    /**
     * Legt den Wert der trnamt-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setTRNAMT(String value)
    {
        this.trnamt = value;
    }

    /**
     * Ruft den Wert der loantrnamt-Eigenschaft ab.
     * @return possible object is
     * {@link LoanTransactionAmount }
     */
    public LoanTransactionAmount getLOANTRNAMT()
    {
        return loantrnamt;
    }

    /**
     * Legt den Wert der loantrnamt-Eigenschaft fest.
     * @param value allowed object is {@link LoanTransactionAmount }
     */
    public void setLOANTRNAMT(LoanTransactionAmount value)
    {
        this.loantrnamt = value;
    }

    /**
     * Ruft den Wert der fitid-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getFITID()
    {
        return fitid;
    }

    /**
     * Legt den Wert der fitid-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setFITID(String value)
    {
        this.fitid = value;
    }

    /**
     * Ruft den Wert der correctfitid-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getCORRECTFITID()
    {
        return correctfitid;
    }

    /**
     * Legt den Wert der correctfitid-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setCORRECTFITID(String value)
    {
        this.correctfitid = value;
    }

    /**
     * Ruft den Wert der correctaction-Eigenschaft ab.
     * @return possible object is
     * {@link CorrectiveActionEnum }
     */
    public CorrectiveActionEnum getCORRECTACTION()
    {
        return correctaction;
    }

    /**
     * Legt den Wert der correctaction-Eigenschaft fest.
     * @param value allowed object is {@link CorrectiveActionEnum }
     */
    public void setCORRECTACTION(CorrectiveActionEnum value)
    {
        this.correctaction = value;
    }

    /**
     * Ruft den Wert der srvrtid-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getSRVRTID()
    {
        return srvrtid;
    }

    /**
     * Legt den Wert der srvrtid-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setSRVRTID(String value)
    {
        this.srvrtid = value;
    }

    /**
     * Ruft den Wert der checknum-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getCHECKNUM()
    {
        return checknum;
    }

    /**
     * Legt den Wert der checknum-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setCHECKNUM(String value)
    {
        this.checknum = value;
    }

    /**
     * Ruft den Wert der refnum-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getREFNUM()
    {
        return refnum;
    }

    /**
     * Legt den Wert der refnum-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setREFNUM(String value)
    {
        this.refnum = value;
    }

    /**
     * Ruft den Wert der name-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getNAME()
    {
        return name;
    }

    /**
     * Legt den Wert der name-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setNAME(String value)
    {
        this.name = value;
    }

    /**
     * Ruft den Wert der extdname-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getEXTDNAME()
    {
        return extdname;
    }

    /**
     * Legt den Wert der extdname-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setEXTDNAME(String value)
    {
        this.extdname = value;
    }

    /**
     * Ruft den Wert der loanacctto-Eigenschaft ab.
     * @return possible object is
     * {@link LoanAccount }
     */
    public LoanAccount getLOANACCTTO()
    {
        return loanacctto;
    }

    /**
     * Legt den Wert der loanacctto-Eigenschaft fest.
     * @param value allowed object is {@link LoanAccount }
     */
    public void setLOANACCTTO(LoanAccount value)
    {
        this.loanacctto = value;
    }

    /**
     * Ruft den Wert der bankacctto-Eigenschaft ab.
     * @return possible object is
     * {@link BankAccount }
     */
    public BankAccount getBANKACCTTO()
    {
        return bankacctto;
    }

    /**
     * Legt den Wert der bankacctto-Eigenschaft fest.
     * @param value allowed object is {@link BankAccount }
     */
    public void setBANKACCTTO(BankAccount value)
    {
        this.bankacctto = value;
    }

    /**
     * Ruft den Wert der memo-Eigenschaft ab.
     * @return possible object is
     * {@link String }
     */
    public String getMEMO()
    {
        return memo;
    }

    /**
     * Legt den Wert der memo-Eigenschaft fest.
     * @param value allowed object is {@link String }
     */
    public void setMEMO(String value)
    {
        this.memo = value;
    }

    /**
     * Ruft den Wert der imagedata-Eigenschaft ab.
     * @return possible object is
     * {@link ImageData }
     */
    public ImageData getIMAGEDATA()
    {
        return imagedata;
    }

    /**
     * Legt den Wert der imagedata-Eigenschaft fest.
     * @param value allowed object is {@link ImageData }
     */
    public void setIMAGEDATA(ImageData value)
    {
        this.imagedata = value;
    }

    /**
     * Ruft den Wert der currency-Eigenschaft ab.
     * @return possible object is
     * {@link Currency }
     */
    public Currency getCURRENCY()
    {
        return currency;
    }

    /**
     * Legt den Wert der currency-Eigenschaft fest.
     * @param value allowed object is {@link Currency }
     */
    public void setCURRENCY(Currency value)
    {
        this.currency = value;
    }

    /**
     * Ruft den Wert der origcurrency-Eigenschaft ab.
     * @return possible object is
     * {@link Currency }
     */
    public Currency getORIGCURRENCY()
    {
        return origcurrency;
    }

    /**
     * Legt den Wert der origcurrency-Eigenschaft fest.
     * @param value allowed object is {@link Currency }
     */
    public void setORIGCURRENCY(Currency value)
    {
        this.origcurrency = value;
    }

}
