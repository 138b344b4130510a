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
 * Java-Klasse für LoanRequestMessageSetV1 complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanRequestMessageSetV1"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://jaxb.dev.java.net/array}AbstractRequestMessageSet"&gt;
 *       &lt;choice maxOccurs="unbounded" minOccurs="0"&gt;
 *         &lt;element name="LOANSTMTTRNRQ" type="{http://jaxb.dev.java.net/array}LoanStatementTransactionRequest" maxOccurs="unbounded"/&gt;
 *         &lt;element name="AMRTSTMTTRNRQ" type="{http://jaxb.dev.java.net/array}AmortizationTransactionRequest" maxOccurs="unbounded"/&gt;
 *         &lt;element name="LOANMAILTRNRQ" type="{http://jaxb.dev.java.net/array}LoanMailTransactionRequest" maxOccurs="unbounded"/&gt;
 *         &lt;element name="LOANMAILSYNCRQ" type="{http://jaxb.dev.java.net/array}LoanMailSyncRequest" maxOccurs="unbounded"/&gt;
 *         &lt;element name="LOANSTMTENDTRNRQ" type="{http://jaxb.dev.java.net/array}LoanStatementEndTransactionRequest" maxOccurs="unbounded"/&gt;
 *       &lt;/choice&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanRequestMessageSetV1", propOrder = {"loanstmttrnrqOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ"})
@SuppressWarnings("all")
public class LoanRequestMessageSetV1 extends AbstractRequestMessageSet
{

    // One list holds all five element kinds; the element name on output is chosen from the runtime
    // class of each item, so only these five subclasses can be written.
    @XmlElements({@XmlElement(name = "LOANMAILTRNRQ", required = true, type = LoanMailTransactionRequest.class),
            @XmlElement(name = "LOANSTMTENDTRNRQ", required = true, type = LoanStatementEndTransactionRequest.class),
            @XmlElement(name = "LOANMAILSYNCRQ", required = true, type = LoanMailSyncRequest.class),
            @XmlElement(name = "AMRTSTMTTRNRQ", required = true, type = AmortizationTransactionRequest.class),
            @XmlElement(name = "LOANSTMTTRNRQ", required = true, type = LoanStatementTransactionRequest.class)})
    protected List<AbstractRequest> loanstmttrnrqOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ;

    /**
     * Gets the value of the loanstmttrnrqOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the loanstmttrnrqOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLOANSTMTTRNRQOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LoanMailTransactionRequest }
     * {@link LoanStatementEndTransactionRequest }
     * {@link LoanMailSyncRequest }
     * {@link AmortizationTransactionRequest }
     * {@link LoanStatementTransactionRequest }
     * </p>
     */
    public List<AbstractRequest> getLOANSTMTTRNRQOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ()
    {
        // Lazily created so callers can always add to the result; an absent choice and an empty
        // list marshal the same way.
        if (loanstmttrnrqOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ == null)
        {
            loanstmttrnrqOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ = new ArrayList<>();
        }
        // The live field is returned, not a copy, so changes by the caller are what gets
        // marshalled.
        return this.loanstmttrnrqOrAMRTSTMTTRNRQOrLOANSTMTENDTRNRQ;
    }

}
