package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClientEnroll complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClientEnroll", propOrder = {
        "acctrequired"
})
public class ClientEnroll {

    // Required element; it is typed as BooleanType rather than a Java boolean.
    @XmlElement(name = "ACCTREQUIRED", required = true)
    protected BooleanType acctrequired;

    /**
     * Gets the value of the acctrequired property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getACCTREQUIRED() {
        return acctrequired;
    }

    /**
     * Sets the value of the acctrequired property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setACCTREQUIRED(BooleanType value) {
        // The setter accepts null even though the element is required.
        this.acctrequired = value;
    }

}
