package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BankAccount complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankAccount", propOrder = {
    "bankid",
    "branchid",
    "acctid",
    "accttype",
    "acctkey"
})
public class BankAccount extends AbstractAccount {

    // BANKID, ACCTID and ACCTTYPE are required by the type, while BRANCHID and ACCTKEY may be
    // absent. Elements follow propOrder, not declaration order.
    @XmlElement(name = "BANKID", required = true)
    protected String bankid;
    @XmlElement(name = "BRANCHID")
    protected String branchid;
    @XmlElement(name = "ACCTID", required = true)
    protected String acctid;
    @XmlElement(name = "ACCTTYPE", required = true)
    protected AccountEnum accttype;
    @XmlElement(name = "ACCTKEY")
    protected String acctkey;

    /**
     * Gets the value of the bankid property.
     */
    public String getBANKID() {
        return bankid;
    }

    /**
     * Sets the value of the bankid property.
     */
    public void setBANKID(String value) {
        // Setters store the value as given. Nothing here checks the required fields, so a null
        // stays null until the object is validated or marshalled.
        this.bankid = value;
    }

    /**
     * Gets the value of the branchid property.
     */
    public String getBRANCHID() {
        return branchid;
    }

    /**
     * Sets the value of the branchid property.
     */
    public void setBRANCHID(String value) {
        this.branchid = value;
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

    /**
     * Gets the value of the accttype property.
     */
    public AccountEnum getACCTTYPE() {
        return accttype;
    }

    /**
     * Sets the value of the accttype property.
     */
    public void setACCTTYPE(AccountEnum value) {
        this.accttype = value;
    }

    /**
     * Gets the value of the acctkey property.
     */
    public String getACCTKEY() {
        return acctkey;
    }

    /**
     * Sets the value of the acctkey property.
     */
    public void setACCTKEY(String value) {
        this.acctkey = value;
    }

}
