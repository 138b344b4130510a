package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base holding the single INVPOS child. propOrder fixes it as the only element this class
 * serializes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractPositionBase", propOrder = {
    "invpos"
})
public abstract class AbstractPositionBase {

    // required is only a schema constraint; setINVPOS stores whatever it gets, including null.
    @XmlElement(name = "INVPOS", required = true)
    protected InvestmentPosition invpos;

    /**
     * Gets the value of the invpos property.
     * 
     * @return
     *     possible object is
     *     {@link InvestmentPosition }
     *     
     */
    public InvestmentPosition getINVPOS() {
        return invpos;
    }

    /**
     * Sets the value of the invpos property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestmentPosition }
     *     
     */
    public void setINVPOS(InvestmentPosition value) {
        this.invpos = value;
    }

}
