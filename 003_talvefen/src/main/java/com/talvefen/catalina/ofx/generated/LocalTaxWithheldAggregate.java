package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LocalTaxWithheldAggregate.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalTaxWithheldAggregate", propOrder = {
    "amount",
    "namelcl",
    "lcldist"
})
public class LocalTaxWithheldAggregate {

    // Required in the schema mapping, yet the setter accepts null and nothing here enforces
    // presence before marshalling.
    @XmlElement(name = "AMOUNT", required = true)
    protected String amount;
    // Also required; the element order AMOUNT, NAMELCL, LCLDIST follows propOrder, not field
    // declaration order.
    @XmlElement(name = "NAMELCL", required = true)
    protected String namelcl;
    // Optional element; null means it was absent.
    @XmlElement(name = "LCLDIST")
    protected String lcldist;

    /**
     * Gets the value of the amount property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAMOUNT() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAMOUNT(String value) {
        this.amount = value;
    }

    /**
     * Gets the value of the namelcl property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNAMELCL() {
        return namelcl;
    }

    /**
     * Sets the value of the namelcl property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNAMELCL(String value) {
        this.namelcl = value;
    }

    /**
     * Gets the value of the lcldist property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLCLDIST() {
        return lcldist;
    }

    /**
     * Sets the value of the lcldist property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLCLDIST(String value) {
        this.lcldist = value;
    }

}
