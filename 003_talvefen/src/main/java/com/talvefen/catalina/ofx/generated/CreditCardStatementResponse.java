package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardStatementResponse complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardStatementResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}CURDEF"/>
 *         &lt;element ref="{}CCACCTFROM"/>
 *         &lt;element ref="{}BANKTRANLIST" minOccurs="0"/>
 *         &lt;element ref="{}LEDGERBAL"/>
 *         &lt;element ref="{}AVAILBAL" minOccurs="0"/>
 *         &lt;element ref="{}BALLIST" minOccurs="0"/>
 *         &lt;element ref="{}MKTGINFO" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardStatementResponse", propOrder = {
        "curdef",
        "ccacctfrom",
        "banktranlist",
        "ledgerbal",
        "availbal",
        "ballist",
        "mktginfo"
})
public class CreditCardStatementResponse {

    // CURDEF, CCACCTFROM and LEDGERBAL are required; the rest may be null.
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "CCACCTFROM", required = true)
    protected CreditCardAccount ccacctfrom;
    // Null means no BANKTRANLIST element is written; this is not an empty list.
    @XmlElement(name = "BANKTRANLIST")
    protected BankTransactionList banktranlist;
    @XmlElement(name = "LEDGERBAL", required = true)
    protected LedgerBalance ledgerbal;
    @XmlElement(name = "AVAILBAL")
    protected AvailableBalance availbal;
    @XmlElement(name = "BALLIST")
    protected BalanceList ballist;
    // Kept as plain text with no length check.
    @XmlElement(name = "MKTGINFO")
    protected String mktginfo;

    /**
     * Gets the value of the curdef property.
     *
     * @return possible object is
     * {@link CurrencyEnum }
     */
    public CurrencyEnum getCURDEF() {
        return curdef;
    }

    /**
     * Sets the value of the curdef property.
     *
     * @param value allowed object is
     *              {@link CurrencyEnum }
     */
    public void setCURDEF(CurrencyEnum value) {
        this.curdef = value;
    }

    /**
     * Gets the value of the ccacctfrom property.
     *
     * @return possible object is
     * {@link CreditCardAccount }
     */
    public CreditCardAccount getCCACCTFROM() {
        return ccacctfrom;
    }

    /**
     * Sets the value of the ccacctfrom property.
     *
     * @param value allowed object is
     *              {@link CreditCardAccount }
     */
    public void setCCACCTFROM(CreditCardAccount value) {
        this.ccacctfrom = value;
    }

    /**
     * Gets the value of the banktranlist property.
     *
     * @return possible object is
     * {@link BankTransactionList }
     */
    public BankTransactionList getBANKTRANLIST() {
        return banktranlist;
    }

    /**
     * Sets the value of the banktranlist property.
     *
     * @param value allowed object is
     *              {@link BankTransactionList }
     */
    public void setBANKTRANLIST(BankTransactionList value) {
        this.banktranlist = value;
    }

    /**
     * Gets the value of the ledgerbal property.
     *
     * @return possible object is
     * {@link LedgerBalance }
     */
    public LedgerBalance getLEDGERBAL() {
        return ledgerbal;
    }

    /**
     * Sets the value of the ledgerbal property.
     *
     * @param value allowed object is
     *              {@link LedgerBalance }
     */
    public void setLEDGERBAL(LedgerBalance value) {
        this.ledgerbal = value;
    }

    /**
     * Gets the value of the availbal property.
     *
     * @return possible object is
     * {@link AvailableBalance }
     */
    public AvailableBalance getAVAILBAL() {
        return availbal;
    }

    /**
     * Sets the value of the availbal property.
     *
     * @param value allowed object is
     *              {@link AvailableBalance }
     */
    public void setAVAILBAL(AvailableBalance value) {
        this.availbal = value;
    }

    /**
     * Gets the value of the ballist property.
     *
     * @return possible object is
     * {@link BalanceList }
     */
    public BalanceList getBALLIST() {
        return ballist;
    }

    /**
     * Sets the value of the ballist property.
     *
     * @param value allowed object is
     *              {@link BalanceList }
     */
    public void setBALLIST(BalanceList value) {
        this.ballist = value;
    }

    /**
     * Gets the value of the mktginfo property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMKTGINFO() {
        return mktginfo;
    }

    /**
     * Sets the value of the mktginfo property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMKTGINFO(String value) {
        this.mktginfo = value;
    }

}
