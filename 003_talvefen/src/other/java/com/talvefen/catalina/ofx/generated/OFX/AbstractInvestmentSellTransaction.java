package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds a single INVSELL child on top of AbstractInvestmentTransactionBase. propOrder lists it as
 * the only element this class contributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractInvestmentSellTransaction", propOrder = {
    "invsell"
})
public abstract class AbstractInvestmentSellTransaction
    extends AbstractInvestmentTransactionBase
{

    // required is only a schema constraint; setINVSELL stores whatever it gets, including null.
    @XmlElement(name = "INVSELL", required = true)
    protected InvestmentSell invsell;

    /**
     * Gets the value of the invsell property.
     * 
     * @return
     *     possible object is
     *     {@link InvestmentSell }
     *     
     */
    public InvestmentSell getINVSELL() {
        return invsell;
    }

    /**
     * Sets the value of the invsell property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestmentSell }
     *     
     */
    public void setINVSELL(InvestmentSell value) {
        this.invsell = value;
    }

}
