package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BillPaymentAccountInfo complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillPaymentAccountInfo", propOrder = {
    "bankacctfrom",
    "svcstatus"
})
public class BillPaymentAccountInfo
    extends AbstractAccountInfo
{

    // Both fields are required by the annotations, but the setters accept null without a check.
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    // SVCSTATUS is an enum, so only values defined in ServiceStatusEnum can be bound. How the
    // runtime handles an unknown status string depends on the binding library.
    @XmlElement(name = "SVCSTATUS", required = true)
    protected ServiceStatusEnum svcstatus;

    /**
     * Gets the value of the bankacctfrom property.
     * 
     * @return
     *     possible object is
     *     {@link BankAccount }
     *     
     */
    public BankAccount getBANKACCTFROM() {
        // Returns the held BankAccount reference, not a copy, so changes to it affect this account
        // info.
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
     * Gets the value of the svcstatus property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceStatusEnum }
     *     
     */
    public ServiceStatusEnum getSVCSTATUS() {
        return svcstatus;
    }

    /**
     * Sets the value of the svcstatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceStatusEnum }
     *     
     */
    public void setSVCSTATUS(ServiceStatusEnum value) {
        this.svcstatus = value;
    }

}
