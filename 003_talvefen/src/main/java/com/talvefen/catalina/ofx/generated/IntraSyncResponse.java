package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Field access; propOrder puts the optional account element first and the transaction responses
 * last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntraSyncResponse", propOrder = {
        "bankacctfrom",
        "ccacctfrom",
        "loanacctfrom",
        "intratrnrs"
})
public class IntraSyncResponse extends AbstractSyncResponse {

    // The three account fields are all optional, and nothing here stops more than one of them
    // being set, or none at all.
    @XmlElement(name = "BANKACCTFROM")
    protected BankAccount bankacctfrom;
    @XmlElement(name = "CCACCTFROM")
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "LOANACCTFROM")
    protected LoanAccount loanacctfrom;
    // Marked required, but the field stays null until the getter or the unmarshaller fills it. An
    // empty list writes no INTRATRNRS elements.
    @XmlElement(name = "INTRATRNRS", required = true)
    protected List<IntraTransactionResponse> intratrnrs;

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
     * Gets the value of the intratrnrs property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the intratrnrs property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getINTRATRNRS().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link IntraTransactionResponse }
     */
    public List<IntraTransactionResponse> getINTRATRNRS() {
        // Lazy creation means this getter never returns null. Callers add to the list in place,
        // because there is no setter.
        if (intratrnrs == null) {
            intratrnrs = new ArrayList<IntraTransactionResponse>();
        }
        return this.intratrnrs;
    }

}
