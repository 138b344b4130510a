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
 * Java class for BillPayResponseMessageSetV1 complex type.
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "BillPayResponseMessageSetV1", propOrder = {"payeetrnrsOrPAYEESYNCRS", "pmttrnrsOrRECPMTTRNRSOrPMTINQTRNRS"})
public class BillPayResponseMessageSetV1
    extends AbstractResponseMessageSet {

    // Payee responses form the first group. Because of propOrder they are always written before
    // every payment response.
    @XmlElements({
        @XmlElement(name = "PAYEETRNRS", type = PayeeTransactionResponse.class, required = true),
        @XmlElement(name = "PAYEESYNCRS", type = PayeeSyncResponse.class, required = true)
    })
    protected List<AbstractResponse> payeetrnrsOrPAYEESYNCRS;
    // Payment responses of all seven kinds share this list. Callers must dispatch on each item's
    // runtime class.
    @XmlElements({
        @XmlElement(name = "PMTSYNCRS", type = PaymentSyncResponse.class, required = true),
        @XmlElement(name = "RECPMTSYNCRS", type = RecurringPaymentSyncResponse.class, required = true),
        @XmlElement(name = "RECPMTTRNRS", type = RecurringPaymentTransactionResponse.class, required = true),
        @XmlElement(name = "PMTTRNRS", type = PaymentTransactionResponse.class, required = true),
        @XmlElement(name = "PMTMAILSYNCRS", type = PaymentMailSyncResponse.class, required = true),
        @XmlElement(name = "PMTMAILTRNRS", type = PaymentMailTransactionResponse.class, required = true),
        @XmlElement(name = "PMTINQTRNRS", type = PaymentInquiryTransactionResponse.class, required = true)
    })
    protected List<AbstractResponse> pmttrnrsOrRECPMTTRNRSOrPMTINQTRNRS;

    /**
     * Gets the value of the payeetrnrsOrPAYEESYNCRS property.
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
     *    getPAYEETRNRSOrPAYEESYNCRS().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PayeeTransactionResponse }{@link PayeeSyncResponse }
     *
     *
     */
    public List<AbstractResponse> getPAYEETRNRSOrPAYEESYNCRS() {
        // The list is created on first use, so an empty list can mean nothing was received.
        if (payeetrnrsOrPAYEESYNCRS == null) {
            payeetrnrsOrPAYEESYNCRS = new ArrayList<AbstractResponse>();
        }
        return this.payeetrnrsOrPAYEESYNCRS;
    }

    /**
     * Gets the value of the pmttrnrsOrRECPMTTRNRSOrPMTINQTRNRS property.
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
     *    getPMTTRNRSOrRECPMTTRNRSOrPMTINQTRNRS().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PaymentSyncResponse }{@link RecurringPaymentSyncResponse }{@link RecurringPaymentTransactionResponse }{@link PaymentTransactionResponse }{@link PaymentMailSyncResponse }{@link PaymentMailTransactionResponse }{@link PaymentInquiryTransactionResponse }
     *
     *
     */
    public List<AbstractResponse> getPMTTRNRSOrRECPMTTRNRSOrPMTINQTRNRS() {
        // Returns the live payment response list, created on demand, never null.
        if (pmttrnrsOrRECPMTTRNRSOrPMTINQTRNRS == null) {
            pmttrnrsOrRECPMTTRNRSOrPMTINQTRNRS = new ArrayList<AbstractResponse>();
        }
        return this.pmttrnrsOrRECPMTTRNRSOrPMTINQTRNRS;
    }

}
