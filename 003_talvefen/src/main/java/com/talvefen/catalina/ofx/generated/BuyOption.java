/*
 * Adds two required elements to AbstractInvestmentBuyTransaction: OPTBUYTYPE, an OptionBuyEnum,
 * and SHPERCTRCT. They are written in that order after the inherited elements.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyOption", propOrder = {
    "optbuytype",
    "shperctrct"
})
public class BuyOption
    extends AbstractInvestmentBuyTransaction
{

    @XmlElement(name = "OPTBUYTYPE", required = true)
    protected OptionBuyEnum optbuytype;
    // SHPERCTRCT is stored as a String, so a value such as "100" is neither converted nor
    // range-checked, and despite the required flag it can be null.
    @XmlElement(name = "SHPERCTRCT", required = true)
    protected String shperctrct;

    public OptionBuyEnum getOPTBUYTYPE() {
        return optbuytype;
    }

    public void setOPTBUYTYPE(OptionBuyEnum value) {
        this.optbuytype = value;
    }

    public String getSHPERCTRCT() {
        return shperctrct;
    }

    public void setSHPERCTRCT(String value) {
        this.shperctrct = value;
    }

}
