package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvestmentAccount complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentAccount", propOrder = {
    "brokerid",
    "acctid"
})
public class InvestmentAccount extends AbstractAccount {

    // propOrder writes BROKERID before ACCTID, after any elements inherited from AbstractAccount.
    // Both are required, but the setters store null or empty strings unchanged.
    @XmlElement(name = "BROKERID", required = true)
    protected String brokerid;
    @XmlElement(name = "ACCTID", required = true)
    protected String acctid;

    /**
     * Gets the value of the brokerid property.
     */
    public String getBROKERID() {
        return brokerid;
    }

    /**
     * Sets the value of the brokerid property.
     */
    public void setBROKERID(String value) {
        this.brokerid = value;
    }

    /**
     * Gets the value of the acctid property.
     */
    public String getACCTID() {
        return acctid;
    }

    /**
     * Sets the value of the acctid property.
     */
    public void setACCTID(String value) {
        this.acctid = value;
    }

}
