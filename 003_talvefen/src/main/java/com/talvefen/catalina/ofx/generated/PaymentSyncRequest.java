package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for PaymentSyncRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentSyncRequest", propOrder = {
    "bankacctfrom",
    "pmttrnrq"
})
public class PaymentSyncRequest
    extends AbstractSyncRequest
{

    // BANKACCTFROM is written before the PMTTRNRQ list, as set by propOrder.
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    // There is no setter for this list. Callers fill it through getPMTTRNRQ. It is required, so an
    // empty list breaks the schema even though it marshals.
    @XmlElement(name = "PMTTRNRQ", required = true)
    protected List<PaymentTransactionRequest> pmttrnrq;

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
     * Gets the value of the pmttrnrq property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the marshalling package.
     * </p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPMTTRNRQ().add(newItem);
     * </pre>
     *
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PaymentTransactionRequest }
     */
    public List<PaymentTransactionRequest> getPMTTRNRQ() {
        // Creating the list lazily means the getter never returns null. An absent list and an
        // empty list look the same to callers.
        if (pmttrnrq == null) {
            pmttrnrq = new ArrayList<>();
        }
        return this.pmttrnrq;
    }

}
