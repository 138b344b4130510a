package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds a single INVBUY child on top of AbstractInvestmentTransactionBase. propOrder lists it as
 * the only element this class contributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractInvestmentBuyTransaction", propOrder = {
    "invbuy"
})
public abstract class AbstractInvestmentBuyTransaction
    extends AbstractInvestmentTransactionBase
{

    // required is only a schema constraint; setINVBUY stores whatever it gets, including null.
    @XmlElement(name = "INVBUY", required = true)
    protected InvestmentBuy invbuy;

    /**
     * Gets the value of the invbuy property.
     * 
     * @return
     *     possible object is
     *     {@link InvestmentBuy }
     *     
     */
    public InvestmentBuy getINVBUY() {
        return invbuy;
    }

    /**
     * Sets the value of the invbuy property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvestmentBuy }
     *     
     */
    public void setINVBUY(InvestmentBuy value) {
        this.invbuy = value;
    }

}
