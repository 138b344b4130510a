package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SellMutualFund complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SellMutualFund", propOrder = {
    "selltype",
    "avgcostbasis",
    "relfitid"
})
public class SellMutualFund extends AbstractInvestmentSellTransaction {

    // propOrder places these three after the fields of AbstractInvestmentSellTransaction. SELLTYPE
    // is required, but a null value is not rejected.
    @XmlElement(name = "SELLTYPE", required = true)
    protected SellTypeEnum selltype;
    // Kept as text and never parsed or checked against any other amount here.
    @XmlElement(name = "AVGCOSTBASIS")
    protected String avgcostbasis;
    // RELFITID is optional, and no other field in this class depends on it.
    @XmlElement(name = "RELFITID")
    protected String relfitid;

    /**
     * Gets the value of the selltype property.
     */
    public SellTypeEnum getSELLTYPE() {
        return selltype;
    }

    /**
     * Sets the value of the selltype property.
     */
    public void setSELLTYPE(SellTypeEnum value) {
        this.selltype = value;
    }

    /**
     * Gets the value of the avgcostbasis property.
     */
    public String getAVGCOSTBASIS() {
        return avgcostbasis;
    }

    /**
     * Sets the value of the avgcostbasis property.
     */
    public void setAVGCOSTBASIS(String value) {
        this.avgcostbasis = value;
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
