package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MailTransactionRequest.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MailTransactionRequest", propOrder = {
    "mailrq"
})
public class MailTransactionRequest
    extends AbstractTransactionRequest
{

    // Required payload, yet null can be set; the transaction identifiers are inherited from
    // AbstractTransactionRequest.
    @XmlElement(name = "MAILRQ", required = true)
    protected MailRequest mailrq;

    /**
     * Gets the value of the mailrq property.
     * 
     * @return possible object is {@link MailRequest }
     * 
     */
    public MailRequest getMAILRQ() {
        return mailrq;
    }

    /**
     * Sets the value of the mailrq property.
     * 
     * @param value allowed object is {@link MailRequest }
     * 
     */
    public void setMAILRQ(MailRequest value) {
        this.mailrq = value;
    }

}
