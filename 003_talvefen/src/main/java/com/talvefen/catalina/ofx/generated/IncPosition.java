package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * DTASOF is optional and INCLUDE is required; propOrder writes DTASOF first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IncPosition", propOrder = {
    "dtasof",
    "include"
})
public class IncPosition {

    // The as-of date stays a raw string, and the code does not parse or validate its format.
    @XmlElement(name = "DTASOF")
    protected String dtasof;
    @XmlElement(name = "INCLUDE", required = true)
    protected BooleanType include;

    /**
     * Gets the value of the dtasof property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDTASOF() {
        return dtasof;
    }

    /**
     * Sets the value of the dtasof property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDTASOF(String value) {
        this.dtasof = value;
    }

    /**
     * Gets the value of the include property.
     *
     * @return
     *     possible object is
     *     {@link BooleanType }
     *
     */
    public BooleanType getINCLUDE() {
        return include;
    }

    /**
     * Sets the value of the include property.
     *
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *
     */
    public void setINCLUDE(BooleanType value) {
        this.include = value;
    }

}
