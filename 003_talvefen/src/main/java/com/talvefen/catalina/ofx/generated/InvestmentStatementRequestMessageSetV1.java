/*
 * Holds the investment statement requests of one request message. Statement, closing, mail and
 * mail sync requests share a single ordered list typed by their common request base.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementRequestMessageSetV1", propOrder = "invstmttrnrqOrINVSTMTENDTRNRQOrINVMAILTRNRQ")
public class InvestmentStatementRequestMessageSetV1 extends AbstractRequestMessageSet {
    /**
     * On unmarshal, the element name selects the subclass, so INVMAILSYNCRQ builds an
     * InvestmentMailSyncRequest. On marshal, each entry's class selects its tag.
     */
    @XmlElements({@XmlElement(name = "INVSTMTENDTRNRQ", required = true, type = InvestmentStatementEndTransactionRequest.class), @XmlElement(name = "INVMAILTRNRQ", required = true, type = InvestmentMailTransactionRequest.class), @XmlElement(name = "INVMAILSYNCRQ", required = true, type = InvestmentMailSyncRequest.class), @XmlElement(name = "INVSTMTTRNRQ", required = true, type = InvestmentStatementTransactionRequest.class)})
    protected List<AbstractRequest> invstmttrnrqOrINVSTMTENDTRNRQOrINVMAILTRNRQ;

    /**
     * Lazily creates and returns the live list; there is no setter, so requests are added through
     * it.
     */
    public List<AbstractRequest> getINVSTMTTRNRQOrINVSTMTENDTRNRQOrINVMAILTRNRQ() {
        if (this.invstmttrnrqOrINVSTMTENDTRNRQOrINVMAILTRNRQ == null) {
            this.invstmttrnrqOrINVSTMTENDTRNRQOrINVMAILTRNRQ = new ArrayList<>();
        }
        return this.invstmttrnrqOrINVSTMTENDTRNRQOrINVMAILTRNRQ;
    }
}
