package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MailResponse.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MailResponse", propOrder = {
    "mail"
})
public class MailResponse {

    // Wraps one Mail on the response side; null if it was not set or was not bound.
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
