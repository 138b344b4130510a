/*
 * Adds a single required SELLTYPE to the inherited sell-transaction elements.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SellStock", propOrder = {
    "selltype"
})
public class SellStock
    extends AbstractInvestmentSellTransaction
{

    // Through SellTypeEnum only SELL or SELLSHORT map. The setter accepts null, which drops the
    // element on output.
    @XmlElement(name = "SELLTYPE", required = true)
    protected SellTypeEnum selltype;

    public SellTypeEnum getSELLTYPE() {
        return selltype;
    }

    public void setSELLTYPE(SellTypeEnum value) {
        this.selltype = value;
    }

}
