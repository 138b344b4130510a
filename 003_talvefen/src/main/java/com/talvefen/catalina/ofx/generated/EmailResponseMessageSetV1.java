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
 * <p>Java class for EmailResponseMessageSetV1 complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EmailResponseMessageSetV1">
 *   &lt;complexContent>
 *     &lt;extension base="AbstractResponseMessageSet">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element name="MAILSYNCRS" type="MailSyncResponse"/>
 *         &lt;element name="MAILTRNRS" type="MailTransactionResponse"/>
 *         &lt;element name="GETMIMETRNRS" type="GetMimeTransactionResponse"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailResponseMessageSetV1", propOrder = {
	"mailtrnrsOrMAILSYNCRSOrGETMIMETRNRS"
})
public class EmailResponseMessageSetV1 extends AbstractResponseMessageSet {

    // The element name for each entry is chosen from its runtime class, so only these three
    // response types can be written; mixing them in any order is allowed because the schema choice
    // is unbounded.
    @XmlElements({
	    @XmlElement(name = "MAILSYNCRS", required = true, type = MailSyncResponse.class),
	    @XmlElement(name = "MAILTRNRS", required = true, type = MailTransactionResponse.class),
	    @XmlElement(name = "GETMIMETRNRS", required = true, type = GetMimeTransactionResponse.class)
    })
    protected List<AbstractResponse> mailtrnrsOrMAILSYNCRSOrGETMIMETRNRS;

    /**
     * Gets the value of the mailtrnrsOrMAILSYNCRSOrGETMIMETRNRS property,
     * creating an empty live list on first access.
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link MailSyncResponse }
     * {@link MailTransactionResponse }
     * {@link GetMimeTransactionResponse }
     */
    public List<AbstractResponse> getMAILTRNRSOrMAILSYNCRSOrGETMIMETRNRS() {
        // Lazy creation means this getter never returns null; callers change the content through
        // the returned live list, since no setter exists.
        if (mailtrnrsOrMAILSYNCRSOrGETMIMETRNRS == null) {
            mailtrnrsOrMAILSYNCRSOrGETMIMETRNRS = new ArrayList<AbstractResponse>();
        }
        return this.mailtrnrsOrMAILSYNCRSOrGETMIMETRNRS;
    }

}
