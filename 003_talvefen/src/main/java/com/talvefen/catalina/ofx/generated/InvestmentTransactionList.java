package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The date range comes first, then the transactions in document order, then the bank transactions,
 * as propOrder sets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentTransactionList", propOrder = {
        "dtstart",
        "dtend",
        "buydebtOrBUYMFOrBUYOPT",
        "invbanktran"
})
public class InvestmentTransactionList {

    // Both range bounds are kept as unparsed text.
    @XmlElement(name = "DTSTART", required = true)
    protected String dtstart;
    @XmlElement(name = "DTEND", required = true)
    protected String dtend;
    // Twenty element names share one list, so mixed transaction kinds keep their relative order.
    // An element name not listed here is not mapped into this list on unmarshal.
    @XmlElements({
            @XmlElement(name = "INCOME", required = true, type = Income.class),
            @XmlElement(name = "BUYMF", required = true, type = BuyMutualFund.class),
            @XmlElement(name = "SELLOPT", required = true, type = SellOption.class),
            @XmlElement(name = "JRNLFUND", required = true, type = JournalFund.class),
            @XmlElement(name = "REINVEST", required = true, type = Reinvest.class),
            @XmlElement(name = "INVEXPENSE", required = true, type = InvestmentExpense.class),
            @XmlElement(name = "SELLMF", required = true, type = SellMutualFund.class),
            @XmlElement(name = "BUYDEBT", required = true, type = BuyDebt.class),
            @XmlElement(name = "BUYOTHER", required = true, type = BuyOther.class),
            @XmlElement(name = "BUYOPT", required = true, type = BuyOption.class),
            @XmlElement(name = "CLOSUREOPT", required = true, type = ClosureOption.class),
            @XmlElement(name = "SELLOTHER", required = true, type = SellOther.class),
            @XmlElement(name = "JRNLSEC", required = true, type = JournalSecurity.class),
            @XmlElement(name = "TRANSFER", required = true, type = Transfer.class),
            @XmlElement(name = "BUYSTOCK", required = true, type = BuyStock.class),
            @XmlElement(name = "RETOFCAP", required = true, type = ReturnOfCapital.class),
            @XmlElement(name = "SPLIT", required = true, type = Split.class),
            @XmlElement(name = "SELLDEBT", required = true, type = SellDebt.class),
            @XmlElement(name = "MARGININTEREST", required = true, type = MarginInterest.class),
            @XmlElement(name = "SELLSTOCK", required = true, type = SellStock.class)
    })
    protected List<AbstractInvestmentTransactionBase> buydebtOrBUYMFOrBUYOPT;
    // Kept as a separate list, so bank transactions are always written after every investment
    // transaction, whatever their original interleaving.
    @XmlElement(name = "INVBANKTRAN", required = true)
    protected List<InvestmentBankTransaction> invbanktran;

    /**
     * Gets the value of the dtstart property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDTSTART() {
        return dtstart;
    }

    /**
     * Sets the value of the dtstart property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDTSTART(String value) {
        this.dtstart = value;
    }

    /**
     * Gets the value of the dtend property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDTEND() {
        return dtend;
    }

    /**
     * Sets the value of the dtend property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDTEND(String value) {
        this.dtend = value;
    }

    /**
     * Gets the value of the buydebtOrBUYMFOrBUYOPT property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is no set method for the buydebtOrBUYMFOrBUYOPT property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBUYDEBTOrBUYMFOrBUYOPT().add(item);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Income } {@link BuyMutualFund } {@link SellOption }
     * {@link JournalFund } {@link Reinvest } {@link InvestmentExpense } {@link SellMutualFund } {@link BuyDebt } {@link BuyOther }
     * {@link BuyOption } {@link ClosureOption } {@link SellOther } {@link JournalSecurity } {@link Transfer } {@link BuyStock }
     * {@link ReturnOfCapital } {@link Split } {@link SellDebt } {@link MarginInterest } {@link SellStock }
     *
     */
    public List<AbstractInvestmentTransactionBase> getBUYDEBTOrBUYMFOrBUYOPT() {
        // Lazy creation means an empty section and a missing section both come back as an empty
        // list.
        if (buydebtOrBUYMFOrBUYOPT == null) {
            buydebtOrBUYMFOrBUYOPT = new ArrayList<AbstractInvestmentTransactionBase>();
        }
        return this.buydebtOrBUYMFOrBUYOPT;
    }

    /**
     * Gets the value of the invbanktran property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is no set method for the invbanktran property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getINVBANKTRAN().add(item);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link InvestmentBankTransaction }
     *
     */
    public List<InvestmentBankTransaction> getINVBANKTRAN() {
        // Same lazy creation as above; this getter never returns null.
        if (invbanktran == null) {
            invbanktran = new ArrayList<InvestmentBankTransaction>();
        }
        return this.invbanktran;
    }

}
