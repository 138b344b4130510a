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
 * Java class for BankResponseMessageSetV1 complex type.
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "BankResponseMessageSetV1", propOrder = {"stmttrnrsOrSTMTENDTRNRSOrINTRATRNRS"})
public class BankResponseMessageSetV1
    extends AbstractResponseMessageSet {

    // Responses of every listed kind go into one list in document order. Consumers must check each
    // item's runtime type, because the list's element type is only AbstractResponse.
    @XmlElements({
        @XmlElement(name = "INTRATRNRS", type = IntraTransactionResponse.class, required = true),
        @XmlElement(name = "STPCHKSYNCRS", type = StopCheckSyncResponse.class, required = true),
        @XmlElement(name = "STMTTRNRS", type = StatementTransactionResponse.class, required = true),
        @XmlElement(name = "RECINTRATRNRS", type = RecurringIntraTransactionResponse.class, required = true),
        @XmlElement(name = "BANKMAILSYNCRS", type = BankMailSyncResponse.class, required = true),
        @XmlElement(name = "BANKMAILTRNRS", type = BankMailTransactionResponse.class, required = true),
        @XmlElement(name = "STMTENDTRNRS", type = StatementEndTransactionResponse.class, required = true),
        @XmlElement(name = "INTRASYNCRS", type = IntraSyncResponse.class, required = true),
        @XmlElement(name = "RECINTRASYNCRS", type = RecurringIntraSyncResponse.class, required = true),
        @XmlElement(name = "STPCHKTRNRS", type = StopCheckTransactionResponse.class, required = true)
    })
    protected List<AbstractResponse> stmttrnrsOrSTMTENDTRNRSOrINTRATRNRS;

    /**
     * Gets the value of the stmttrnrsOrSTMTENDTRNRSOrINTRATRNRS property.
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
     *    getSTMTTRNRSOrSTMTENDTRNRSOrINTRATRNRS().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link IntraTransactionResponse }{@link StopCheckSyncResponse }{@link StatementTransactionResponse }{@link RecurringIntraTransactionResponse }{@link BankMailSyncResponse }{@link BankMailTransactionResponse }{@link StatementEndTransactionResponse }{@link IntraSyncResponse }{@link RecurringIntraSyncResponse }{@link StopCheckTransactionResponse }
     *
     *
     */
    public List<AbstractResponse> getSTMTTRNRSOrSTMTENDTRNRSOrINTRATRNRS() {
        // The list is created on first call. An empty result means no response elements were read
        // or added, never a missing list.
        if (stmttrnrsOrSTMTENDTRNRSOrINTRATRNRS == null) {
            stmttrnrsOrSTMTENDTRNRSOrINTRATRNRS = new ArrayList<AbstractResponse>();
        }
        return this.stmttrnrsOrSTMTENDTRNRSOrINTRATRNRS;
    }

}
