package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChangeUserInfoTransactionResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeUserInfoTransactionResponse", propOrder = {
        "chguserinfors"
})
public class ChangeUserInfoTransactionResponse
        extends AbstractTransactionResponse {

    // Optional element; it may be null, so callers must check before reading the changed fields.
    @XmlElement(name = "CHGUSERINFORS")
    protected ChangeUserInfoResponse chguserinfors;

    /**
     * Gets the value of the chguserinfors property.
     *
     * @return possible object is
     * {@link ChangeUserInfoResponse }
     */
    public ChangeUserInfoResponse getCHGUSERINFORS() {
        return chguserinfors;
    }

    /**
     * Sets the value of the chguserinfors property.
     *
     * @param value allowed object is
     *              {@link ChangeUserInfoResponse }
     */
    public void setCHGUSERINFORS(ChangeUserInfoResponse value) {
        // Setting null leaves the CHGUSERINFORS element out of marshalled output.
        this.chguserinfors = value;
    }

}
