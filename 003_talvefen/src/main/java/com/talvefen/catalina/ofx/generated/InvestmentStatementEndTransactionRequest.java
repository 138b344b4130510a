/*
 * Places one statement closing request inside the transaction request envelope under the
 * INVSTMTENDRQ element, with the common request parts supplied by the superclass.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementEndTransactionRequest", propOrder = "invstmtendrq")
public class InvestmentStatementEndTransactionRequest extends AbstractTransactionRequest {
    /**
     * The required flag only marks the schema, so a null value is simply omitted when marshalled.
     */
    @XmlElement(name = "INVSTMTENDRQ", required = true)
    protected InvestmentStatementEndRequest invstmtendrq;

    public InvestmentStatementEndRequest getINVSTMTENDRQ() {
        return this.invstmtendrq;
    }

    public void setINVSTMTENDRQ(InvestmentStatementEndRequest investmentStatementEndRequest) {
        this.invstmtendrq = investmentStatementEndRequest;
    }
}
