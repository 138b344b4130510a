package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for CreditcardResponseMessageSetV1 complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditcardResponseMessageSetV1">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractResponseMessageSet">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element ref="{}CCSTMTENDTRNRS"/>
 *         &lt;element ref="{}CCSTMTTRNRS" maxOccurs="unbounded"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditcardResponseMessageSetV1", propOrder = {
        "ccstmttrnrsOrCCSTMTENDTRNRS"
})
public class CreditcardResponseMessageSetV1
        extends AbstractResponseMessageSet {

    // The class of each item decides whether it is written as CCSTMTENDTRNRS or CCSTMTTRNRS.
    @XmlElements({
            // Other AbstractTransactionResponse subtypes have no mapping here and cannot be
            // marshalled in this list.
            @XmlElement(name = "CCSTMTENDTRNRS", required = true, type = CreditCardStatementEndTransactionResponse.class),
            @XmlElement(name = "CCSTMTTRNRS", required = true, type = CreditCardStatementTransactionResponse.class)
    })
    protected List<AbstractTransactionResponse> ccstmttrnrsOrCCSTMTENDTRNRS;

    /**
     * Gets the value of the ccstmttrnrsOrCCSTMTENDTRNRS property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ccstmttrnrsOrCCSTMTENDTRNRS property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCCSTMTTRNRSOrCCSTMTENDTRNRS().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CreditCardStatementEndTransactionResponse }
     * {@link CreditCardStatementTransactionResponse }
     */
    public List<AbstractTransactionResponse> getCCSTMTTRNRSOrCCSTMTENDTRNRS() {
        // Lazily created so the mixed list is never null to callers, and the order of mixed items
        // is kept.
        if (ccstmttrnrsOrCCSTMTENDTRNRS == null) {
            ccstmttrnrsOrCCSTMTENDTRNRS = new ArrayList<AbstractTransactionResponse>();
        }
        return this.ccstmttrnrsOrCCSTMTENDTRNRS;
    }

}
