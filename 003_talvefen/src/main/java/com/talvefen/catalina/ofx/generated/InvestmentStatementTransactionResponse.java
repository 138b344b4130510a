package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a single INVSTMTRS inside the envelope fields that come from AbstractTransactionResponse.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementTransactionResponse", propOrder = {
        "invstmtrs"
})
public class InvestmentStatementTransactionResponse
        extends
        AbstractTransactionResponse  {

    // Not marked required, so an envelope may come without a statement, and callers must handle a
    // null here.
    @XmlElement(name = "INVSTMTRS")
    protected InvestmentStatementResponse invstmtrs;

    /**
     * Gets the value of the invstmtrs property.
     *
     * @return possible object is {@link InvestmentStatementResponse }
     *
     */
    public InvestmentStatementResponse getINVSTMTRS() {
        return invstmtrs;
    }

    /**
     * Sets the value of the invstmtrs property.
     *
     * @param value allowed object is {@link InvestmentStatementResponse }
     *
     */
    public void setINVSTMTRS(InvestmentStatementResponse value) {
        this.invstmtrs = value;
    }

}
