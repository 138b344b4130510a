package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for BankRequestMessageSetV1 complex type.
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "BankRequestMessageSetV1", propOrder = {"stmttrnrqOrSTMTENDTRNRQOrINTRATRNRQ"})
public class BankRequestMessageSetV1
    extends AbstractRequestMessageSet {

    // The element name decides which concrete class is created. Every entry shares the one list,
    // so the document order of mixed request kinds is kept. Adding a request kind means adding an
    // entry here with a distinct name and a class that extends AbstractRequest.
    @XmlElements({
        @XmlElement(name = "BANKMAILSYNCRQ", type = BankMailSyncRequest.class, required = true),
        @XmlElement(name = "INTRATRNRQ", type = IntraTransactionRequest.class, required = true),
        @XmlElement(name = "BANKMAILTRNRQ", type = BankMailTransactionRequest.class, required = true),
        @XmlElement(name = "INTRASYNCRQ", type = IntraSyncRequest.class, required = true),
        @XmlElement(name = "STPCHKTRNRQ", type = StopCheckTransactionRequest.class, required = true),
        @XmlElement(name = "RECINTRASYNCRQ", type = RecurringIntraSyncRequest.class, required = true),
        @XmlElement(name = "RECINTRATRNRQ", type = RecurringIntraTransactionRequest.class, required = true),
        @XmlElement(name = "STMTENDTRNRQ", type = StatementEndTransactionRequest.class, required = true),
        @XmlElement(name = "STMTTRNRQ", type = StatementTransactionRequest.class, required = true),
        @XmlElement(name = "STPCHKSYNCRQ", type = StopCheckSyncRequest.class, required = true)
    })
    protected List<AbstractRequest> stmttrnrqOrSTMTENDTRNRQOrINTRATRNRQ;

    /**
     * Gets the value of the stmttrnrqOrSTMTENDTRNRQOrINTRATRNRQ property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the entity that holds this list. This is why there is
     * not a <CODE>set</CODE> method.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSTMTTRNRQOrSTMTENDTRNRQOrINTRATRNRQ().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link BankMailSyncRequest }{@link IntraTransactionRequest }{@link BankMailTransactionRequest }{@link IntraSyncRequest }{@link StopCheckTransactionRequest }{@link RecurringIntraSyncRequest }{@link RecurringIntraTransactionRequest }{@link StatementEndTransactionRequest }{@link StatementTransactionRequest }{@link StopCheckSyncRequest }
     *
     *
     */
    public List<AbstractRequest> getSTMTTRNRQOrSTMTENDTRNRQOrINTRATRNRQ() {
        // The list is created lazily, so a freshly built or empty message set returns an empty
        // list, not null. Items added through the returned reference are what gets marshalled.
        if (stmttrnrqOrSTMTENDTRNRQOrINTRATRNRQ == null) {
            stmttrnrqOrSTMTENDTRNRQOrINTRATRNRQ = new ArrayList<AbstractRequest>();
        }
        return this.stmttrnrqOrSTMTENDTRNRQOrINTRATRNRQ;
    }

}
