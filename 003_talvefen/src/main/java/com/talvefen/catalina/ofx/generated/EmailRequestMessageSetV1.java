package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * <p>Java class for EmailRequestMessageSetV1 complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EmailRequestMessageSetV1">
 *   &lt;complexContent>
 *     &lt;extension base="AbstractRequestMessageSet">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element name="MAILTRNRQ" type="MailTransactionRequest"/>
 *         &lt;element name="MAILSYNCRQ" type="MailSyncRequest"/>
 *         &lt;element name="GETMIMETRNRQ" type="GetMimeTransactionRequest"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailRequestMessageSetV1", propOrder = {
	"mailtrnrqOrMAILSYNCRQOrGETMIMETRNRQ"
})
public class EmailRequestMessageSetV1 extends AbstractRequestMessageSet {

    // Each list element is written under the tag picked by its runtime class, so only the three
    // listed subclasses can be marshalled; any other AbstractRequest in the list has no matching
    // element name.
    @XmlElements({
	    @XmlElement(name = "MAILTRNRQ", required = true, type = MailTransactionRequest.class),
	    @XmlElement(name = "MAILSYNCRQ", required = true, type = MailSyncRequest.class),
	    @XmlElement(name = "GETMIMETRNRQ", required = true, type = GetMimeTransactionRequest.class)
    })
    protected List<AbstractRequest> mailtrnrqOrMAILSYNCRQOrGETMIMETRNRQ;

    /**
     * Gets the value of the mailtrnrqOrMAILSYNCRQOrGETMIMETRNRQ property,
     * creating an empty live list on first access.
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link MailTransactionRequest }
     * {@link MailSyncRequest }
     * {@link GetMimeTransactionRequest }
     */
    public List<AbstractRequest> getMAILTRNRQOrMAILSYNCRQOrGETMIMETRNRQ() {
        // The list is created lazily and the same instance is always returned, so callers add to
        // it directly; there is no setter, and an unmarshalled document with no matching elements
        // still yields an empty list here.
        if (mailtrnrqOrMAILSYNCRQOrGETMIMETRNRQ == null) {
            mailtrnrqOrMAILSYNCRQOrGETMIMETRNRQ = new ArrayList<AbstractRequest>();
        }
        return this.mailtrnrqOrMAILSYNCRQOrGETMIMETRNRQ;
    }

}
