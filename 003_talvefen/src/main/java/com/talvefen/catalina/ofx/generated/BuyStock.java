/*
 * Extends AbstractInvestmentBuyTransaction with one required BUYTYPE element that holds a BuyEnum.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyStock", propOrder = {
    "buytype"
})
public class BuyStock
    extends AbstractInvestmentBuyTransaction
{

    // Because the field is a BuyEnum, only BUY or BUYTOCOVER can be written out; the required flag
    // is schema-only, and nothing here stops the field from being null.
    @XmlElement(name = "BUYTYPE", required = true)
    protected BuyEnum buytype;

    public BuyEnum getBUYTYPE() {
        return buytype;
    }

    public void setBUYTYPE(BuyEnum value) {
        this.buytype = value;
    }

}
