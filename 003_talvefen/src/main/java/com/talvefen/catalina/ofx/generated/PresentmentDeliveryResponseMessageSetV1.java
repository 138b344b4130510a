package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The response counterpart of the request set. All eight response kinds share one list, and the
 * runtime class of each entry chooses its element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDeliveryResponseMessageSetV1", propOrder = {"preslisttrnrsOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS"})
public class PresentmentDeliveryResponseMessageSetV1 extends AbstractResponseMessageSet {

    // Each response class maps to exactly one element name. An object whose class is not listed
    // here cannot be marshalled as a member of this list.
    @XmlElements({
            @XmlElement(name = "PRESNOTIFYTRNRS", required = true, type = PresentmentNotifyTransactionResponse.class),
            @XmlElement(name = "PRESMAILSYNCRS", required = true, type = PresentmentMailSyncResponse.class),
            @XmlElement(name = "PRESLISTTRNRS", required = true, type = PresentmentListTransactionResponse.class),
            @XmlElement(name = "BILLTBLSTRUCTTRNRS", required = true, type = BillTableStructureTransactionResponse.class),
            @XmlElement(name = "PRESDETAILTRNRS", required = true, type = PresentmentDetailTransactionResponse.class),
            @XmlElement(name = "BILLSTATUSMODTRNRS", required = true, type = BillStatusModTransactionResponse.class),
            @XmlElement(name = "PRESGRPACCTINFOTRNRS", required = true, type = PresentmentGroupAccountInfoTransactionResponse.class),
            @XmlElement(name = "PRESMAILTRNRS", required = true, type = PresentmentMailTransactionResponse.class)
    })
    protected List<AbstractResponse> preslisttrnrsOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS;

    /**
     * Gets the value of the preslisttrnrsOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the preslisttrnrsOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRESLISTTRNRSOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS().add(newItem);
     * </pre>
     *
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PresentmentNotifyTransactionResponse }
     * {@link PresentmentMailSyncResponse }
     * {@link PresentmentListTransactionResponse }
     * {@link PresentmentDetailTransactionResponse }
     * {@link PresentmentGroupAccountInfoTransactionResponse }
     * {@link BillTableStructureTransactionResponse }
     * {@link BillStatusModTransactionResponse }
     * {@link PresentmentMailTransactionResponse }
     */
    public List<AbstractResponse> getPRESLISTTRNRSOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS() {
        // Lazily creates and keeps the list, so it is never null. Mutations to the returned list
        // are what gets serialised.
        if (preslisttrnrsOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS == null) {
            preslisttrnrsOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS = new ArrayList<>();
        }
        return this.preslisttrnrsOrPRESGRPACCTINFOTRNRSOrPRESDETAILTRNRS;
    }

}
