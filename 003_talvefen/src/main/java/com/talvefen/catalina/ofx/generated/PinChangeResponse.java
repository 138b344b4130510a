package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PinChangeResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PinChangeResponse", propOrder = {
    "userid",
    "dtchanged"
})
public class PinChangeResponse {

    // USERID is required. DTCHANGED is optional, so getDTCHANGED may return null.
    @XmlElement(name = "USERID", required = true)
    protected String userid;
    // DTCHANGED is kept as a raw string, not a parsed date. No format is checked on set.
    @XmlElement(name = "DTCHANGED")
    protected String dtchanged;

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
     * Gets the value of the dtchanged property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTCHANGED() {
        return dtchanged;
    }

    /**
     * Sets the value of the dtchanged property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTCHANGED(String value) {
        this.dtchanged = value;
    }

}
