/*
 * Wraps one investment mail response in a transaction response envelope. The nested INVMAILRS
 * element is bound through the field, and the superclass supplies the inherited transaction
 * response parts.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentMailTransactionResponse", propOrder = "invmailrs")
public class InvestmentMailTransactionResponse extends AbstractTransactionResponse {
    /**
     * This element is optional, with no required flag, so a null value is simply left out when
     * marshalled.
     */
    @XmlElement(name = "INVMAILRS")
    protected InvestmentMailResponse invmailrs;

    public InvestmentMailResponse getINVMAILRS() {
        return this.invmailrs;
    }

    public void setINVMAILRS(InvestmentMailResponse investmentMailResponse) {
        this.invmailrs = investmentMailResponse;
    }
}
