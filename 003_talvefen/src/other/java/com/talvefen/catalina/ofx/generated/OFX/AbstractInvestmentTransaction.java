package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds a single INVTRAN child on top of AbstractInvestmentTransactionBase. propOrder lists it as
 * the only element this class contributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractInvestmentTransaction", propOrder = {
    "invtran"
})
public abstract class AbstractInvestmentTransaction
    extends AbstractInvestmentTransactionBase
{

    // required is only a schema constraint; setINVTRAN stores whatever it gets, including null.
    @XmlElement(name = "INVTRAN", required = true)
    protected InvestmentTransaction invtran;

    /**
     * Gets the value of the invtran property.
     * 
     * @return
     *     possible object is
     *     {@link InvestmentTransaction }
     *     
     */
    public InvestmentTransaction getINVTRAN() {
        return invtran;
    }

    /**
     * Sets the value of the invtran property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestmentTransaction }
     *     
     */
    public void setINVTRAN(InvestmentTransaction value) {
        this.invtran = value;
    }

}
