package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BuyMutualFund complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyMutualFund", propOrder = {
    "buytype",
    "relfitid"
})
public class BuyMutualFund extends AbstractInvestmentBuyTransaction {

    // BUYTYPE is required and RELFITID is optional. The INVBUY part comes from the parent type.
    @XmlElement(name = "BUYTYPE", required = true)
    protected BuyEnum buytype;
    @XmlElement(name = "RELFITID")
    protected String relfitid;

    /**
     * Gets the value of the buytype property.
     */
    public BuyEnum getBUYTYPE() {
        return buytype;
    }

    /**
     * Sets the value of the buytype property.
     */
    public void setBUYTYPE(BuyEnum value) {
        this.buytype = value;
    }

    /**
     * Gets the value of the relfitid property.
     */
    public String getRELFITID() {
        return relfitid;
    }

    /**
     * Sets the value of the relfitid property.
     */
    public void setRELFITID(String value) {
        this.relfitid = value;
    }

}
