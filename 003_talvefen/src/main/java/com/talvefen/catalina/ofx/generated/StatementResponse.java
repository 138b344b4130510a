package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatementResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementResponse", propOrder = {
    "curdef",
    "bankacctfrom",
    "banktranlist",
    "ledgerbal",
    "availbal",
    "ballist",
    "mktginfo"
})
public class StatementResponse {

    // CURDEF, BANKACCTFROM and LEDGERBAL are required. The others may be null, and a null field is
    // left out of the output rather than written empty.
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    // Optional. A null value means no BANKTRANLIST element at all, which is distinct from a list
    // with no entries.
    @XmlElement(name = "BANKTRANLIST")
    protected BankTransactionList banktranlist;
    @XmlElement(name = "LEDGERBAL", required = true)
    protected LedgerBalance ledgerbal;
    // AVAILBAL sits after BANKTRANLIST and LEDGERBAL because of propOrder. Moving a name in that
    // list moves the element in the output.
    @XmlElement(name = "AVAILBAL")
    protected AvailableBalance availbal;
    @XmlElement(name = "BALLIST")
    protected BalanceList ballist;
    // Stored as the text that was read, with no length limit or check here.
    @XmlElement(name = "MKTGINFO")
    protected String mktginfo;

    /**
     * Gets the value of the curdef property.
     */
    public CurrencyEnum getCURDEF() {
        return curdef;
    }

    /**
     * Sets the value of the curdef property.
     */
    public void setCURDEF(CurrencyEnum value) {
        this.curdef = value;
    }

    /**
     * Gets the value of the bankacctfrom property.
     */
    public BankAccount getBANKACCTFROM() {
        return bankacctfrom;
    }

    /**
     * Sets the value of the bankacctfrom property.
     */
    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
    }

    /**
     * Gets the value of the banktranlist property.
     */
    public BankTransactionList getBANKTRANLIST() {
        return banktranlist;
    }

    /**
     * Sets the value of the banktranlist property.
     */
    public void setBANKTRANLIST(BankTransactionList value) {
        this.banktranlist = value;
    }

    /**
     * Gets the value of the ledgerbal property.
     */
    public LedgerBalance getLEDGERBAL() {
        return ledgerbal;
    }

    /**
     * Sets the value of the ledgerbal property.
     */
    public void setLEDGERBAL(LedgerBalance value) {
        this.ledgerbal = value;
    }

    /**
     * Gets the value of the availbal property.
     */
    public AvailableBalance getAVAILBAL() {
        return availbal;
    }

    /**
     * Sets the value of the availbal property.
     */
    public void setAVAILBAL(AvailableBalance value) {
        this.availbal = value;
    }

    /**
     * Gets the value of the ballist property.
     */
    public BalanceList getBALLIST() {
        return ballist;
    }

    /**
     * Sets the value of the ballist property.
     */
    public void setBALLIST(BalanceList value) {
        this.ballist = value;
    }

    /**
     * Gets the value of the mktginfo property.
     */
    public String getMKTGINFO() {
        return mktginfo;
    }

    /**
     * Sets the value of the mktginfo property.
     */
    public void setMKTGINFO(String value) {
        this.mktginfo = value;
    }

}
