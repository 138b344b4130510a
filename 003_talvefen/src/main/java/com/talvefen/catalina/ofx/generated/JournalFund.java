package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Moves cash between two subaccounts; the fields shared with other transactions come from
 * AbstractInvestmentTransaction.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JournalFund", propOrder = {
        "subacctto",
        "subacctfrom",
        "total"
})
public class JournalFund
        extends
        AbstractInvestmentTransaction {

    // The target comes before the source in the element order, as propOrder requires.
    @XmlElement(name = "SUBACCTTO", required = true)
    protected SubAccountEnum subacctto;
    @XmlElement(name = "SUBACCTFROM", required = true)
    protected SubAccountEnum subacctfrom;
    // TOTAL is kept as text so its decimal format passes through unchanged.
    @XmlElement(name = "TOTAL", required = true)
    protected String total;

    /**
     * Gets the value of the subacctto property.
     *
     * @return possible object is {@link SubAccountEnum }
     *
     */
    public SubAccountEnum getSUBACCTTO() {
        return subacctto;
    }

    /**
     * Sets the value of the subacctto property.
     *
     * @param value allowed object is {@link SubAccountEnum }
     *
     */
    public void setSUBACCTTO(SubAccountEnum value) {
        this.subacctto = value;
    }

    /**
     * Gets the value of the subacctfrom property.
     *
     * @return possible object is {@link SubAccountEnum }
     *
     */
    public SubAccountEnum getSUBACCTFROM() {
        return subacctfrom;
    }

    /**
     * Sets the value of the subacctfrom property.
     *
     * @param value allowed object is {@link SubAccountEnum }
     *
     */
    public void setSUBACCTFROM(SubAccountEnum value) {
        this.subacctfrom = value;
    }

    /**
     * Gets the value of the total property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTOTAL() {
        return total;
    }

    /**
     * Sets the value of the total property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTOTAL(String value) {
        this.total = value;
    }

}
