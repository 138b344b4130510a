package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OFX complex type.
 * <p>The root OFX aggregate of a server response: one field for each response message set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OFX", propOrder = {
    "signonmsgsrsv1",
    "signupmsgsrsv1",
    "bankmsgsrsv1",
    "creditcardmsgsrsv1",
    "invstmtmsgsrsv1",
    "seclistmsgsrsv1",
    "profmsgsrsv1"
})
public class OFX {

    // Every message set is optional. A response carrying only sign-on and bank data leaves the
    // other five fields null, so callers must check each before use.
    @XmlElement(name = "SIGNONMSGSRSV1")
    protected SignonResponseMessageSetV1 signonmsgsrsv1;
    // The XML element name comes from @XmlElement, not from the field name. Renaming a field is
    // only possible if its propOrder entry is renamed with it.
    @XmlElement(name = "SIGNUPMSGSRSV1")
    protected SignupResponseMessageSetV1 signupmsgsrsv1;
    // Elements are marshalled in propOrder order, sign-on first and profile last. Moving an entry
    // changes the order of the output.
    @XmlElement(name = "BANKMSGSRSV1")
    protected BankResponseMessageSetV1 bankmsgsrsv1;
    @XmlElement(name = "CREDITCARDMSGSRSV1")
    protected CreditcardResponseMessageSetV1 creditcardmsgsrsv1;
    @XmlElement(name = "INVSTMTMSGSRSV1")
    protected InvestmentStatementResponseMessageSetV1 invstmtmsgsrsv1;
    @XmlElement(name = "SECLISTMSGSRSV1")
    protected SecurityListResponseMessageSetV1 seclistmsgsrsv1;
    @XmlElement(name = "PROFMSGSRSV1")
    protected ProfileResponseMessageSetV1 profmsgsrsv1;

    /**
     * Gets the value of the signonmsgsrsv1 property.
     */
    public SignonResponseMessageSetV1 getSIGNONMSGSRSV1() {
        // The getters return the held object itself, not a copy, so changes made through a
        // returned message set are seen by this OFX.
        return signonmsgsrsv1;
    }

    /**
     * Sets the value of the signonmsgsrsv1 property.
     */
    public void setSIGNONMSGSRSV1(SignonResponseMessageSetV1 value) {
        this.signonmsgsrsv1 = value;
    }

    /**
     * Gets the value of the signupmsgsrsv1 property.
     */
    public SignupResponseMessageSetV1 getSIGNUPMSGSRSV1() {
        return signupmsgsrsv1;
    }

    /**
     * Sets the value of the signupmsgsrsv1 property.
     */
    public void setSIGNUPMSGSRSV1(SignupResponseMessageSetV1 value) {
        this.signupmsgsrsv1 = value;
    }

    /**
     * Gets the value of the bankmsgsrsv1 property.
     */
    public BankResponseMessageSetV1 getBANKMSGSRSV1() {
        return bankmsgsrsv1;
    }

    /**
     * Sets the value of the bankmsgsrsv1 property.
     */
    public void setBANKMSGSRSV1(BankResponseMessageSetV1 value) {
        this.bankmsgsrsv1 = value;
    }

    /**
     * Gets the value of the creditcardmsgsrsv1 property.
     */
    public CreditcardResponseMessageSetV1 getCREDITCARDMSGSRSV1() {
        return creditcardmsgsrsv1;
    }

    /**
     * Sets the value of the creditcardmsgsrsv1 property.
     */
    public void setCREDITCARDMSGSRSV1(CreditcardResponseMessageSetV1 value) {
        this.creditcardmsgsrsv1 = value;
    }

    /**
     * Gets the value of the invstmtmsgsrsv1 property.
     */
    public InvestmentStatementResponseMessageSetV1 getINVSTMTMSGSRSV1() {
        return invstmtmsgsrsv1;
    }

    /**
     * Sets the value of the invstmtmsgsrsv1 property.
     */
    public void setINVSTMTMSGSRSV1(InvestmentStatementResponseMessageSetV1 value) {
        this.invstmtmsgsrsv1 = value;
    }

    /**
     * Gets the value of the seclistmsgsrsv1 property.
     */
    public SecurityListResponseMessageSetV1 getSECLISTMSGSRSV1() {
        return seclistmsgsrsv1;
    }

    /**
     * Sets the value of the seclistmsgsrsv1 property.
     */
    public void setSECLISTMSGSRSV1(SecurityListResponseMessageSetV1 value) {
        this.seclistmsgsrsv1 = value;
    }

    /**
     * Gets the value of the profmsgsrsv1 property.
     */
    public ProfileResponseMessageSetV1 getPROFMSGSRSV1() {
        return profmsgsrsv1;
    }

    /**
     * Sets the value of the profmsgsrsv1 property.
     */
    public void setPROFMSGSRSV1(ProfileResponseMessageSetV1 value) {
        this.profmsgsrsv1 = value;
    }

}
