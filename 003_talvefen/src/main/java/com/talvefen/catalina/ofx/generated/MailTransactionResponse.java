package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MailTransactionResponse.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MailTransactionResponse", propOrder = {
    "mailrs"
})
public class MailTransactionResponse
    extends AbstractTransactionResponse
{

    // Optional, so a failed transaction can carry status with no MAILRS; check for null before
    // use.
    @XmlElement(name = "MAILRS")
    protected MailResponse mailrs;

    /**
     * Gets the value of the mailrs property.
     * 
     * @return possible object is {@link MailResponse }
     * 
     */
    public MailResponse getMAILRS() {
        return mailrs;
    }

    /**
     * Sets the value of the mailrs property.
     * 
     * @param value allowed object is {@link MailResponse }
     * 
     */
    public void setMAILRS(MailResponse value) {
        this.mailrs = value;
    }

}
