package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for RecurringPaymentSyncResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringPaymentSyncResponse", propOrder = {"bankacctfrom", "recpmttrnrs"})
public class RecurringPaymentSyncResponse
        extends AbstractSyncResponse {

    // Required bank account that the synced recurring payment responses belong to.
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    // Required repeating element; the field stays null until the getter creates the list.
    @XmlElement(name = "RECPMTTRNRS", required = true)
    protected List<RecurringPaymentTransactionResponse> recpmttrnrs;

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
     * Gets the value of the recpmttrnrs property.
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
     *    getRECPMTTRNRS().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RecurringPaymentTransactionResponse }
     */
    public List<RecurringPaymentTransactionResponse> getRECPMTTRNRS() {
        // Created on first use so callers can add to it without a null check.
        if (recpmttrnrs == null) {
            recpmttrnrs = new ArrayList<>();
        }
        // The live list is returned rather than a copy, so caller edits change this response
        // directly.
        return this.recpmttrnrs;
    }

}
