package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvestmentBalance complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentBalance", propOrder = {
    "availcash",
    "marginbalance",
    "shortbalance",
    "buypower"
})
public class InvestmentBalance {

    // The balances are kept as raw text, with no parsing or arithmetic here. Sign and decimal
    // format come straight from the document.
    @XmlElement(name = "AVAILCASH", required = true)
    protected String availcash;
    // MARGINBALANCE and SHORTBALANCE are required like AVAILCASH, yet the setters accept null.
    @XmlElement(name = "MARGINBALANCE", required = true)
    protected String marginbalance;
    @XmlElement(name = "SHORTBALANCE", required = true)
    protected String shortbalance;
    // BUYPOWER is optional: null when absent, and omitted on output.
    @XmlElement(name = "BUYPOWER")
    protected String buypower;

    /**
     * Gets the value of the availcash property.
     */
    public String getAVAILCASH() {
        return availcash;
    }

    /**
     * Sets the value of the availcash property.
     */
    public void setAVAILCASH(String value) {
        this.availcash = value;
    }

    /**
     * Gets the value of the marginbalance property.
     */
    public String getMARGINBALANCE() {
        return marginbalance;
    }

    /**
     * Sets the value of the marginbalance property.
     */
    public void setMARGINBALANCE(String value) {
        this.marginbalance = value;
    }

    /**
     * Gets the value of the shortbalance property.
     */
    public String getSHORTBALANCE() {
        return shortbalance;
    }

    /**
     * Sets the value of the shortbalance property.
     */
    public void setSHORTBALANCE(String value) {
        this.shortbalance = value;
    }

    /**
     * Gets the value of the buypower property.
     */
    public String getBUYPOWER() {
        return buypower;
    }

    /**
     * Sets the value of the buypower property.
     */
    public void setBUYPOWER(String value) {
        this.buypower = value;
    }

}
