package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MailRequest.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MailRequest", propOrder = {
    "mail"
})
public class MailRequest {

    // Wraps one Mail; the same shape as MailResponse, kept as a separate type for the request
    // direction.
    @XmlElement(name = "MAIL", required = true)
    protected Mail mail;

    /**
     * Gets the value of the mail property.
     * 
     * @return possible object is {@link Mail }
     * 
     */
    public Mail getMAIL() {
        return mail;
    }

    /**
     * Sets the value of the mail property.
     * 
     * @param value allowed object is {@link Mail }
     * 
     */
    public void setMAIL(Mail value) {
        this.mail = value;
    }

}
