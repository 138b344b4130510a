package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a single INVSTMTRQ inside the transaction envelope fields that come from
 * AbstractTransactionRequest.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementTransactionRequest", propOrder = {
        "invstmtrq"
})
public class InvestmentStatementTransactionRequest
        extends
        AbstractTransactionRequest  {

    // Required by the schema, but a null still marshals without error from this class.
    @XmlElement(name = "INVSTMTRQ", required = true)
    protected InvestmentStatementRequest invstmtrq;

    /**
     * Gets the value of the invstmtrq property.
     *
     * @return possible object is {@link InvestmentStatementRequest }
     *
     */
    public InvestmentStatementRequest getINVSTMTRQ() {
        return invstmtrq;
    }

    /**
     * Sets the value of the invstmtrq property.
     *
     * @param value allowed object is {@link InvestmentStatementRequest }
     *
     */
    public void setINVSTMTRQ(InvestmentStatementRequest value) {
        this.invstmtrq = value;
    }

}
