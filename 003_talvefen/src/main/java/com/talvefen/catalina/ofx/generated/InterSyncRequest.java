package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * propOrder writes the three account elements before the repeating INTERTRNRQ list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterSyncRequest", propOrder = {
    "bankacctfrom",
    "ccacctfrom",
    "loanacctfrom",
    "intertrnrq"
})
public class InterSyncRequest
    extends AbstractSyncRequest
{

    // The three account fields are each optional and independent; nothing here requires exactly
    // one of them, so all three may be set or all three left null.
    @XmlElement(name = "BANKACCTFROM")
    protected BankAccount bankacctfrom;
    @XmlElement(name = "CCACCTFROM")
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "LOANACCTFROM")
    protected LoanAccount loanacctfrom;
    // Holds a repeating list; it is marked required, but an empty list is not rejected here.
    @XmlElement(name = "INTERTRNRQ", required = true)
    protected List<InterTransactionRequest> intertrnrq;

    /**
     * Gets the value of the bankacctfrom property.
     *
     * @return
     *     possible object is
     *     {@link BankAccount }
     *
     */
    public BankAccount getBANKACCTFROM() {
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
     * Gets the value of the ccacctfrom property.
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
     * Gets the value of the loanacctfrom property.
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
     * Gets the value of the intertrnrq property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the intertrnrq property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getINTERTRNRQ().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InterTransactionRequest }
     *
     *
     */
    public List<InterTransactionRequest> getINTERTRNRQ() {
        // The list is created lazily, so this getter never returns null, and a list left empty
        // after creation stays empty rather than null.
        if (intertrnrq == null) {
            intertrnrq = new ArrayList<InterTransactionRequest>();
        }
        return this.intertrnrq;
    }

}
