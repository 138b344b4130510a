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
 * Java class for BillPayRequestMessageSetV1 complex type.
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "BillPayRequestMessageSetV1", propOrder = {"payeetrnrqOrPAYEESYNCRQ", "pmttrnrqOrRECPMTTRNRQOrPMTINQTRNRQ"})
public class BillPayRequestMessageSetV1
    extends AbstractRequestMessageSet {

    // Payee requests are kept in a list separate from payment requests. propOrder writes all payee
    // elements before all payment elements, whatever order they were added in.
    @XmlElements({
        @XmlElement(name = "PAYEETRNRQ", type = PayeeTransactionRequest.class, required = true),
        @XmlElement(name = "PAYEESYNCRQ", type = PayeeSyncRequest.class, required = true)
    })
    protected List<AbstractRequest> payeetrnrqOrPAYEESYNCRQ;
    // Seven payment request kinds share this list, and the element name picks the concrete class.
    // A new kind must use a name that is not already used in either list of this class.
    @XmlElements({
        @XmlElement(name = "RECPMTSYNCRQ", type = RecurringPaymentSyncRequest.class, required = true),
        @XmlElement(name = "PMTMAILTRNRQ", type = PaymentMailTransactionRequest.class, required = true),
        @XmlElement(name = "PMTSYNCRQ", type = PaymentSyncRequest.class, required = true),
        @XmlElement(name = "PMTINQTRNRQ", type = PaymentInquiryTransactionRequest.class, required = true),
        @XmlElement(name = "RECPMTTRNRQ", type = RecurringPaymentTransactionRequest.class, required = true),
        @XmlElement(name = "PMTTRNRQ", type = PaymentTransactionRequest.class, required = true),
        @XmlElement(name = "PMTMAILSYNCRQ", type = PaymentMailSyncRequest.class, required = true)
    })
    protected List<AbstractRequest> pmttrnrqOrRECPMTTRNRQOrPMTINQTRNRQ;

    /**
     * Gets the value of the payeetrnrqOrPAYEESYNCRQ property.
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
     *    getPAYEETRNRQOrPAYEESYNCRQ().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PayeeTransactionRequest }{@link PayeeSyncRequest }
     *
     *
     */
    public List<AbstractRequest> getPAYEETRNRQOrPAYEESYNCRQ() {
        // The payee list is created lazily. The returned reference is the same list that gets
        // marshalled.
        if (payeetrnrqOrPAYEESYNCRQ == null) {
            payeetrnrqOrPAYEESYNCRQ = new ArrayList<AbstractRequest>();
        }
        return this.payeetrnrqOrPAYEESYNCRQ;
    }

    /**
     * Gets the value of the pmttrnrqOrRECPMTTRNRQOrPMTINQTRNRQ property.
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
     *    getPMTTRNRQOrRECPMTTRNRQOrPMTINQTRNRQ().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link RecurringPaymentSyncRequest }{@link PaymentMailTransactionRequest }{@link PaymentSyncRequest }{@link PaymentInquiryTransactionRequest }{@link RecurringPaymentTransactionRequest }{@link PaymentTransactionRequest }{@link PaymentMailSyncRequest }
     *
     *
     */
    public List<AbstractRequest> getPMTTRNRQOrRECPMTTRNRQOrPMTINQTRNRQ() {
        // Returns the live payment request list, created on first access, so it is never null.
        if (pmttrnrqOrRECPMTTRNRQOrPMTINQTRNRQ == null) {
            pmttrnrqOrRECPMTTRNRQOrPMTINQTRNRQ = new ArrayList<AbstractRequest>();
        }
        return this.pmttrnrqOrRECPMTTRNRQOrPMTINQTRNRQ;
    }

}
