package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InvestmentBankTransaction complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentBankTransaction", propOrder = {
    "stmttrn",
    "subacctfund"
})
public class InvestmentBankTransaction {

    // The getter returns the stored StatementTransaction itself, not a copy.
    @XmlElement(name = "STMTTRN", required = true)
    protected StatementTransaction stmttrn;
    // SUBACCTFUND is required and is written after STMTTRN, following propOrder. The setter still
    // accepts null.
    @XmlElement(name = "SUBACCTFUND", required = true)
    protected SubAccountEnum subacctfund;

    /**
     * Gets the value of the stmttrn property.
     */
    public StatementTransaction getSTMTTRN() {
        return stmttrn;
    }

    /**
     * Sets the value of the stmttrn property.
     */
    public void setSTMTTRN(StatementTransaction value) {
        this.stmttrn = value;
    }

    /**
     * Gets the value of the subacctfund property.
     */
    public SubAccountEnum getSUBACCTFUND() {
        return subacctfund;
    }

    /**
     * Sets the value of the subacctfund property.
     */
    public void setSUBACCTFUND(SubAccountEnum value) {
        this.subacctfund = value;
    }

}
