package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for RecurringPaymentSyncRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecurringPaymentSyncRequest", propOrder = {"bankacctfrom", "recpmttrnrq"})
public class RecurringPaymentSyncRequest
        extends AbstractSyncRequest {

    // Unlike the intrabank sync request, only a bank account source is allowed here, and it is
    // marked required.
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    // Required repeating element; the list is created on first access, so the field itself may be
    // null.
    @XmlElement(name = "RECPMTTRNRQ", required = true)
    protected List<RecurringPaymentTransactionRequest> recpmttrnrq;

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
     * Gets the value of the recpmttrnrq property.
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
     *    getRECPMTTRNRQ().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RecurringPaymentTransactionRequest }
     */
    public List<RecurringPaymentTransactionRequest> getRECPMTTRNRQ() {
        // Lazy creation ensures the getter never returns null; an untouched list stays null in the
        // field.
        if (recpmttrnrq == null) {
            recpmttrnrq = new ArrayList<>();
        }
        // Returns the live list; changes go straight into this object, which is why there is no
        // setter.
        return this.recpmttrnrq;
    }

}
