package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SecurityId complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityId", propOrder = {
    "uniqueid",
    "uniqueidtype"
})
public class SecurityId {

    // Both parts are required and are read as a pair. UNIQUEIDTYPE is free text with no check
    // here, so any value, including an empty one, is stored as given.
    @XmlElement(name = "UNIQUEID", required = true)
    protected String uniqueid;
    @XmlElement(name = "UNIQUEIDTYPE", required = true)
    protected String uniqueidtype;

    /**
     * Gets the value of the uniqueid property.
     */
    public String getUNIQUEID() {
        return uniqueid;
    }

    /**
     * Sets the value of the uniqueid property.
     */
    public void setUNIQUEID(String value) {
        this.uniqueid = value;
    }

    /**
     * Gets the value of the uniqueidtype property.
     */
    public String getUNIQUEIDTYPE() {
        return uniqueidtype;
    }

    /**
     * Sets the value of the uniqueidtype property.
     */
    public void setUNIQUEIDTYPE(String value) {
        this.uniqueidtype = value;
    }

}
