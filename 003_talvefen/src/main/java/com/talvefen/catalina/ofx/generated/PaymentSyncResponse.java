package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for PaymentSyncResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentSyncResponse", propOrder = {
    "bankacctfrom",
    "pmttrnrs"
})
public class PaymentSyncResponse
    extends AbstractSyncResponse
{

    // BANKACCTFROM is written before the PMTTRNRS list, as set by propOrder.
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    // There is no setter for this list. Callers fill it through getPMTTRNRS. It is required, so it
    // should hold at least one response.
    @XmlElement(name = "PMTTRNRS", required = true)
    protected List<PaymentTransactionResponse> pmttrnrs;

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
     * Gets the value of the pmttrnrs property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the marshalling package.
     * </p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPMTTRNRS().add(newItem);
     * </pre>
     *
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PaymentTransactionResponse }
     */
    public List<PaymentTransactionResponse> getPMTTRNRS() {
        // Creating the list lazily means the getter never returns null. Zero parsed responses
        // yield an empty, mutable list.
        if (pmttrnrs == null) {
            pmttrnrs = new ArrayList<>();
        }
        return this.pmttrnrs;
    }

}
