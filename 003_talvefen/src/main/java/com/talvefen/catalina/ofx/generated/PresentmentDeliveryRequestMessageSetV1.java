package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDeliveryRequestMessageSetV1", propOrder = {"preslisttrnrqOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ"})
public class PresentmentDeliveryRequestMessageSetV1 extends AbstractRequestMessageSet {

    // The mapping is by class, so each class may appear only once here. The order of this
    // annotation list does not set the order of the output; the list's element order does.
    @XmlElements({
            @XmlElement(name = "PRESMAILTRNRQ", required = true, type = PresentmentMailTransactionRequest.class),
            @XmlElement(name = "PRESDETAILTRNRQ", required = true, type = PresentmentDetailTransactionRequest.class),
            @XmlElement(name = "PRESMAILSYNCRQ", required = true, type = PresentmentMailSyncRequest.class),
            @XmlElement(name = "PRESNOTIFYTRNRQ", required = true, type = PresentmentNotifyTransactionRequest.class),
            @XmlElement(name = "PRESLISTTRNRQ", required = true, type = PresentmentListTransactionRequest.class),
            @XmlElement(name = "BILLSTATUSMODTRNRQ", required = true, type = BillStatusModTransactionRequest.class),
            @XmlElement(name = "PRESGRPACCTINFOTRNRQ", required = true, type = PresentmentGroupAccountInfoTransactionRequest.class),
            @XmlElement(name = "BILLTBLSTRUCTTRNRQ", required = true, type = BillTableStructureTransactionRequest.class)
    })
    protected List<AbstractRequest> preslisttrnrqOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ;

    /**
     * Gets the value of the preslisttrnrqOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the preslisttrnrqOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRESLISTTRNRQOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ().add(newItem);
     * </pre>
     *
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PresentmentMailTransactionRequest }
     * {@link PresentmentDetailTransactionRequest }
     * {@link PresentmentMailSyncRequest }
     * {@link PresentmentNotifyTransactionRequest }
     * {@link PresentmentListTransactionRequest }
     * {@link PresentmentGroupAccountInfoTransactionRequest }
     * {@link BillTableStructureTransactionRequest }
     * {@link BillStatusModTransactionRequest }
     */
    public List<AbstractRequest> getPRESLISTTRNRQOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ() {
        // Never returns null. An empty list is created and stored on first call, and callers add
        // requests to it directly.
        if (preslisttrnrqOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ == null) {
            preslisttrnrqOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ = new ArrayList<AbstractRequest>();
        }
        return this.preslisttrnrqOrPRESGRPACCTINFOTRNRQOrPRESDETAILTRNRQ;
    }

}
