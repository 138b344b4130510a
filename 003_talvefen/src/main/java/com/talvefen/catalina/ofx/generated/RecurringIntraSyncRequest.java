package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for RecurringIntraSyncRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringIntraSyncRequest", propOrder = {"bankacctfrom", "ccacctfrom", "loanacctfrom", "recintratrnrq"})
public class RecurringIntraSyncRequest
        extends AbstractSyncRequest {

    // The three source-account elements are all optional, and nothing in this class enforces that
    // at most one of them is set; callers decide which account type applies.
    @XmlElement(name = "BANKACCTFROM")
    protected BankAccount bankacctfrom;
    @XmlElement(name = "CCACCTFROM")
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "LOANACCTFROM")
    protected LoanAccount loanacctfrom;
    // Required and repeating, so the schema expects at least one transaction request, yet the list
    // starts as null until first accessed.
    @XmlElement(name = "RECINTRATRNRQ", required = true)
    protected List<RecurringIntraTransactionRequest> recintratrnrq;

    /**
     * Gets the value of the bankacctfrom property.
     *
     * @return possible object is
     * {@link BankAccount }
     */
    public BankAccount getBANKACCTFROM() {
        return bankacctfrom;
    }

    /**
     * Sets the value of the bankacctfrom property.
     *
     * @param value allowed object is
     *              {@link BankAccount }
     */
    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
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
     * Gets the value of the loanacctfrom property.
     *
     * @return possible object is
     * {@link LoanAccount }
     */
    public LoanAccount getLOANACCTFROM() {
        return loanacctfrom;
    }

    /**
     * Sets the value of the loanacctfrom property.
     *
     * @param value allowed object is
     *              {@link LoanAccount }
     */
    public void setLOANACCTFROM(LoanAccount value) {
        this.loanacctfrom = value;
    }

    /**
     * Gets the value of the recintratrnrq property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is do not provide a set method for this property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRECINTRATRNRQ().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RecurringIntraTransactionRequest }
     */
    public List<RecurringIntraTransactionRequest> getRECINTRATRNRQ() {
        // Lazy creation means a caller never receives null, and an untouched list stays null so an
        // empty element is not forced into output.
        if (recintratrnrq == null) {
            recintratrnrq = new ArrayList<>();
        }
        // The live field is returned, so adding to it changes this object directly; there is no
        // setter to replace it.
        return this.recintratrnrq;
    }

}
