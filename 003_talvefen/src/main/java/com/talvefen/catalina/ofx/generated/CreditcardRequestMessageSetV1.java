package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for CreditcardRequestMessageSetV1 complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditcardRequestMessageSetV1">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractRequestMessageSet">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element ref="{}CCSTMTENDTRNRQ" maxOccurs="unbounded"/>
 *         &lt;element ref="{}CCSTMTTRNRQ" maxOccurs="unbounded"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditcardRequestMessageSetV1", propOrder = {
        "ccstmttrnrqOrCCSTMTENDTRNRQ"
})
public class CreditcardRequestMessageSetV1
        extends AbstractRequestMessageSet {

    // The element name picks the concrete class when unmarshalling, and the runtime class picks
    // the element name when marshalling.
    @XmlElements({
            // Only these two subclasses are bound; adding any other AbstractTransactionRequest
            // subtype cannot be mapped to an element.
            @XmlElement(name = "CCSTMTENDTRNRQ", required = true, type = CreditCardStatementEndTransactionRequest.class),
            @XmlElement(name = "CCSTMTTRNRQ", required = true, type = CreditCardStatementTransactionRequest.class)
    })
    protected List<AbstractTransactionRequest> ccstmttrnrqOrCCSTMTENDTRNRQ;

    /**
     * Gets the value of the ccstmttrnrqOrCCSTMTENDTRNRQ property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ccstmttrnrqOrCCSTMTENDTRNRQ property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCCSTMTTRNRQOrCCSTMTENDTRNRQ().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CreditCardStatementEndTransactionRequest }
     * {@link CreditCardStatementTransactionRequest }
     */
    public List<AbstractTransactionRequest> getCCSTMTTRNRQOrCCSTMTENDTRNRQ() {
        // Created on first access so an absent element reads as an empty list; list order is kept
        // as the document order.
        if (ccstmttrnrqOrCCSTMTENDTRNRQ == null) {
            ccstmttrnrqOrCCSTMTENDTRNRQ = new ArrayList<AbstractTransactionRequest>();
        }
        return this.ccstmttrnrqOrCCSTMTENDTRNRQ;
    }

}
