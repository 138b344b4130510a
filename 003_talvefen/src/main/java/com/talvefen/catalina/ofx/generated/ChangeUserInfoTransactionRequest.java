package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChangeUserInfoTransactionRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeUserInfoTransactionRequest", propOrder = {
        "chguserinforq"
})
public class ChangeUserInfoTransactionRequest
        extends AbstractTransactionRequest {

    // Required element; it holds the user-info fields wrapped by this transaction.
    @XmlElement(name = "CHGUSERINFORQ", required = true)
    protected ChangeUserInfoRequest chguserinforq;

    /**
     * Gets the value of the chguserinforq property.
     *
     * @return possible object is
     * {@link ChangeUserInfoRequest }
     */
    public ChangeUserInfoRequest getCHGUSERINFORQ() {
        return chguserinforq;
    }

    /**
     * Sets the value of the chguserinforq property.
     *
     * @param value allowed object is
     *              {@link ChangeUserInfoRequest }
     */
    public void setCHGUSERINFORQ(ChangeUserInfoRequest value) {
        // The setter does not reject null, even though the element is required.
        this.chguserinforq = value;
    }

}
