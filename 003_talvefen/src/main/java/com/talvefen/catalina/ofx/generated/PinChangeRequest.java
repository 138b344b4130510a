package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PinChangeRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PinChangeRequest", propOrder = {
    "userid",
    "newuserpass"
})
public class PinChangeRequest {

    // USERID and NEWUSERPASS are both required and are held as plain strings. No length or format
    // rule is enforced here.
    @XmlElement(name = "USERID", required = true)
    protected String userid;
    // The new password value is kept as given. Any masking or encoding is left to the caller.
    @XmlElement(name = "NEWUSERPASS", required = true)
    protected String newuserpass;

    /**
     * Gets the value of the userid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUSERID() {
        return userid;
    }

    /**
     * Sets the value of the userid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUSERID(String value) {
        this.userid = value;
    }

    /**
     * Gets the value of the newuserpass property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNEWUSERPASS() {
        return newuserpass;
    }

    /**
     * Sets the value of the newuserpass property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNEWUSERPASS(String value) {
        this.newuserpass = value;
    }

}
