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
 * Java-Klasse für LoanResponseMessageSetV1 complex type.
 * <p>
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="LoanResponseMessageSetV1"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://jaxb.dev.java.net/array}AbstractResponseMessageSet"&gt;
 *       &lt;choice maxOccurs="unbounded" minOccurs="0"&gt;
 *         &lt;element name="LOANSTMTTRNRS" type="{http://jaxb.dev.java.net/array}LoanStatementTransactionResponse" maxOccurs="unbounded"/&gt;
 *         &lt;element name="AMRTSTMTTRNRS" type="{http://jaxb.dev.java.net/array}AmortizationTransactionResponse" maxOccurs="unbounded"/&gt;
 *         &lt;element name="LOANMAILTRNRS" type="{http://jaxb.dev.java.net/array}LoanMailTransactionResponse" maxOccurs="unbounded"/&gt;
 *         &lt;element name="LOANMAILSYNCRS" type="{http://jaxb.dev.java.net/array}LoanMailSyncResponse" maxOccurs="unbounded"/&gt;
 *         &lt;element name="LOANSTMTENDTRNRS" type="{http://jaxb.dev.java.net/array}LoanStatementEndTransactionResponse" maxOccurs="unbounded"/&gt;
 *       &lt;/choice&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanResponseMessageSetV1", propOrder = {"loanstmttrnrsOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS"})
@SuppressWarnings("all")
public class LoanResponseMessageSetV1 extends AbstractResponseMessageSet
{

    // The runtime class of each entry picks which of the five response element names is written;
    // any other AbstractResponse subtype has no mapping here.
    @XmlElements({@XmlElement(name = "LOANSTMTENDTRNRS", required = true, type = LoanStatementEndTransactionResponse.class),
            @XmlElement(name = "LOANMAILTRNRS", required = true, type = LoanMailTransactionResponse.class),
            @XmlElement(name = "AMRTSTMTTRNRS", required = true, type = AmortizationTransactionResponse.class),
            @XmlElement(name = "LOANSTMTTRNRS", required = true, type = LoanStatementTransactionResponse.class),
            @XmlElement(name = "LOANMAILSYNCRS", required = true, type = LoanMailSyncResponse.class)})
    protected List<AbstractResponse> loanstmttrnrsOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS;

    /**
     * Gets the value of the loanstmttrnrsOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the loanstmttrnrsOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLOANSTMTTRNRSOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LoanStatementEndTransactionResponse }
     * {@link LoanMailTransactionResponse }
     * {@link AmortizationTransactionResponse }
     * {@link LoanStatementTransactionResponse }
     * {@link LoanMailSyncResponse }
     * </p>
     */
    public List<AbstractResponse> getLOANSTMTTRNRSOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS()
    {
        // Created on first access, so this getter never returns null even when no response element
        // was read.
        if (loanstmttrnrsOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS == null)
        {
            loanstmttrnrsOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS = new ArrayList<>();
        }
        // Returns the backing list itself; there is no setter, so replacing the contents means
        // clearing and adding.
        return this.loanstmttrnrsOrAMRTSTMTTRNRSOrLOANSTMTENDTRNRS;
    }
}
