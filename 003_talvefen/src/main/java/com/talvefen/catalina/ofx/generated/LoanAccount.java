package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The loan-specific identity fields, added to those from AbstractAccount.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanAccount", propOrder = {
        "loanacctid",
        "loanaccttype"
})
public class LoanAccount
        extends
        AbstractAccount {

    // The ID and the type together identify the account; both are required.
    @XmlElement(name = "LOANACCTID", required = true)
    protected String loanacctid;
    @XmlElement(name = "LOANACCTTYPE", required = true)
    protected LoanAccountEnum loanaccttype;

    /**
     * Gets the value of the loanacctid property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLOANACCTID() {
        return loanacctid;
    }

    /**
     * Sets the value of the loanacctid property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLOANACCTID(String value) {
        this.loanacctid = value;
    }

    /**
     * Gets the value of the loanaccttype property.
     *
     * @return possible object is {@link LoanAccountEnum }
     *
     */
    public LoanAccountEnum getLOANACCTTYPE() {
        return loanaccttype;
    }

    /**
     * Sets the value of the loanaccttype property.
     *
     * @param value allowed object is {@link LoanAccountEnum }
     *
     */
    public void setLOANACCTTYPE(LoanAccountEnum value) {
        this.loanaccttype = value;
    }

}
