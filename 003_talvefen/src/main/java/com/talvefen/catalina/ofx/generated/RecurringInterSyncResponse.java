package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronization response for recurring inter-bank transfers
 * 
 * <p>title RecurringInterSyncResponse</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringInterSyncResponse", propOrder = {
    "bankacctfrom",
    "ccacctfrom",
    "loanacctfrom",
    "recintertrnrs"
})
public class RecurringInterSyncResponse
    extends AbstractSyncResponse
{

    // Each account element is optional and independent; the binding does not stop more than one
    // being set, and all set ones are written in propOrder sequence.
    @XmlElement(name = "BANKACCTFROM")
    protected BankAccount bankacctfrom;
    @XmlElement(name = "CCACCTFROM")
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "LOANACCTFROM")
    protected LoanAccount loanacctfrom;
    // At least one transaction response is expected; an empty list marshals to no elements, so the
    // result would not meet that minimum.
    @XmlElement(name = "RECINTERTRNRS", required = true)
    protected List<RecurringInterTransactionResponse> recintertrnrs;

    /**
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: BANKACCTFROM
     * 
     * @return
     *     possible object is
     *     {@link BankAccount }
     *     
     */
    public BankAccount getBANKACCTFROM() {
        // Returns null when this account type was absent.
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
     * Recurring inter-bank transfer (transaction response wrapper)
     * 
     * XSD Minimum occurs: 1, Maximum occurs: unbounded, Identifier: RECINTERTRNRS
     * 
     * @return
     *     possible object is
     *     {@link RecurringInterTransactionResponse }
     *     
     */
    public List<RecurringInterTransactionResponse> getRECINTERTRNRS() {
        // Lazy creation means callers can always add to the result without a null check.
        if (recintertrnrs == null) {
            recintertrnrs = new ArrayList<>();
        }
        // The same list object is returned on every call, so changes persist in this response.
        return this.recintertrnrs;
    }

}
