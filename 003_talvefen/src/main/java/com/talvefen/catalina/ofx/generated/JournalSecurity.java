package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Moves units of a single security between subaccounts, with no cash amount.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JournalSecurity", propOrder = {
        "secid",
        "subacctto",
        "subacctfrom",
        "units"
})
public class JournalSecurity
        extends
        AbstractInvestmentTransaction  {

    // SECID identifies which security moves; it must precede both subaccount elements.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    @XmlElement(name = "SUBACCTTO", required = true)
    protected SubAccountEnum subacctto;
    @XmlElement(name = "SUBACCTFROM", required = true)
    protected SubAccountEnum subacctfrom;
    // UNITS is kept as text, so no rounding or numeric checks happen here.
    @XmlElement(name = "UNITS", required = true)
    protected String units;

    /**
     * Gets the value of the secid property.
     *
     * @return possible object is {@link SecurityId }
     *
     */
    public SecurityId getSECID() {
        return secid;
    }

    /**
     * Sets the value of the secid property.
     *
     * @param value allowed object is {@link SecurityId }
     *
     */
    public void setSECID(SecurityId value) {
        this.secid = value;
    }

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
     * Gets the value of the units property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUNITS() {
        return units;
    }

    /**
     * Sets the value of the units property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setUNITS(String value) {
        this.units = value;
    }

}
