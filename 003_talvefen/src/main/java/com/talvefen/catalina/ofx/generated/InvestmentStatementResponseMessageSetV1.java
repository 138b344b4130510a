package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * One list holds all four response kinds, so their order in the source document is kept across
 * unmarshal and marshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementResponseMessageSetV1", propOrder = {
        "invstmttrnrsOrINVSTMTENDTRNRSOrINVMAILTRNRS"
})
public class InvestmentStatementResponseMessageSetV1
        extends
        AbstractResponseMessageSet {

    // Each listed element name maps to one concrete type; adding an item of any other
    // AbstractResponse subtype leaves no element name to write it under.
    @XmlElements({
            @XmlElement(name = "INVSTMTENDTRNRS", required = true, type = InvestmentStatementEndTransactionResponse.class),
            @XmlElement(name = "INVMAILSYNCRS", required = true, type = InvestmentMailSyncResponse.class),
            @XmlElement(name = "INVMAILTRNRS", required = true, type = InvestmentMailTransactionResponse.class),
            @XmlElement(name = "INVSTMTTRNRS", required = true, type = InvestmentStatementTransactionResponse.class)
    })
    protected List<AbstractResponse> invstmttrnrsOrINVSTMTENDTRNRSOrINVMAILTRNRS;

    /**
     * Gets the value of the invstmttrnrsOrINVSTMTENDTRNRSOrINVMAILTRNRS property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is no set method for the
     * invstmttrnrsOrINVSTMTENDTRNRSOrINVMAILTRNRS property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getINVSTMTTRNRSOrINVSTMTENDTRNRSOrINVMAILTRNRS().add(item);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link InvestmentStatementEndTransactionResponse }
     * {@link InvestmentMailSyncResponse } {@link InvestmentMailTransactionResponse } {@link InvestmentStatementTransactionResponse }
     *
     */
    public List<AbstractResponse> getINVSTMTTRNRSOrINVSTMTENDTRNRSOrINVMAILTRNRS() {
        // Lazily creates the list, so this getter never returns null, even after unmarshalling
        // input with none of these elements.
        if (invstmttrnrsOrINVSTMTENDTRNRSOrINVMAILTRNRS == null) {
            invstmttrnrsOrINVSTMTENDTRNRSOrINVMAILTRNRS = new ArrayList<AbstractResponse>();
        }
        // Callers get the live list; changes through it are what gets marshalled.
        return this.invstmttrnrsOrINVSTMTENDTRNRSOrINVMAILTRNRS;
    }

}
