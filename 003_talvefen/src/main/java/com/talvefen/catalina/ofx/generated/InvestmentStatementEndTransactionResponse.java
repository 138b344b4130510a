/*
 * Places one statement closing response inside the transaction response envelope, with the common
 * response parts supplied by the superclass.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementEndTransactionResponse", propOrder = "invstmtendrq")
public class InvestmentStatementEndTransactionResponse extends AbstractTransactionResponse {
    /**
     * Binds the response object under the element name INVSTMTENDRQ, so JAXB reads only that tag
     * into this field and ignores any other tag.
     */
    @XmlElement(name = "INVSTMTENDRQ", required = true)
    protected InvestmentStatementEndResponse invstmtendrq;

    public InvestmentStatementEndResponse getINVSTMTENDRQ() {
        return this.invstmtendrq;
    }

    public void setINVSTMTENDRQ(InvestmentStatementEndResponse investmentStatementEndResponse) {
        this.invstmtendrq = investmentStatementEndResponse;
    }
}
