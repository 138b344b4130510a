package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlElement;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Binds through fields, not these accessors, so renaming a field changes nothing on the wire but
 * renaming the element name does.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentMailTransactionResponse", propOrder = "invmailrs")
public class InvestmentMailTransactionResponse extends AbstractTransactionResponse {
    /**
     * Not marked required, so unmarshalling leaves this null when the element is absent.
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
