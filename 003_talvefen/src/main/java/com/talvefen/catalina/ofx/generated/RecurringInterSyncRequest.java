package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronization request to download recurring inter-bank transfers
 * 
 * <p>title RecurringInterSyncRequest</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterSyncRequest", propOrder = {
    "bankacctfrom",
    "ccacctfrom",
    "loanacctfrom",
    "recintertrnrq"
})
public class RecurringInterSyncRequest
    extends AbstractSyncRequest
{

    // At most one of the three account elements is expected in practice, but the binding does not
    // enforce that; each is optional and setting several writes them all, in propOrder order.
    @XmlElement(name = "BANKACCTFROM")
    protected BankAccount bankacctfrom;
    @XmlElement(name = "CCACCTFROM")
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "LOANACCTFROM")
    protected LoanAccount loanacctfrom;
    // Required with no upper bound; the list starts null and is created by its getter, and an
    // empty list writes nothing.
    @XmlElement(name = "RECINTERTRNRQ", required = true)
    protected List<RecurringInterTransactionRequest> recintertrnrq;

    /**
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: BANKACCTFROM
     * 
     * @return
     *     possible object is
     *     {@link BankAccount }
     *     
     */
    public BankAccount getBANKACCTFROM() {
        // Returns null when this account type was not sent.
        return bankacctfrom;
    }

    /**
     * Sets the value of the bankacctfrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link BankAccount }
     *     
     */
    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
    }

    /**
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: CCACCTFROM
     * 
     * @return
     *     possible object is
     *     {@link CreditCardAccount }
     *     
     */
    public CreditCardAccount getCCACCTFROM() {
        return ccacctfrom;
    }

    /**
     * Sets the value of the ccacctfrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreditCardAccount }
     *     
     */
    public void setCCACCTFROM(CreditCardAccount value) {
        this.ccacctfrom = value;
    }

    /**
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: LOANACCTFROM
     * 
     * @return
     *     possible object is
     *     {@link LoanAccount }
     *     
     */
    public LoanAccount getLOANACCTFROM() {
        return loanacctfrom;
    }

    /**
     * Sets the value of the loanacctfrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link LoanAccount }
     *     
     */
    public void setLOANACCTFROM(LoanAccount value) {
        this.loanacctfrom = value;
    }

    /**
     * Recurring inter-bank transfer (transaction request wrapper)
     * 
     * XSD Minimum occurs: 1, Maximum occurs: unbounded, Identifier: RECINTERTRNRQ
     * 
     * @return
     *     possible object is
     *     {@link RecurringInterTransactionRequest }
     *     
     */
    public List<RecurringInterTransactionRequest> getRECINTERTRNRQ() {
        // Created lazily, so this never returns null, even after unmarshalling XML with no
        // transaction elements.
        if (recintertrnrq == null) {
            recintertrnrq = new ArrayList<>();
        }
        // Returns the live list and there is no setter; callers add and remove items here.
        return this.recintertrnrq;
    }

}
