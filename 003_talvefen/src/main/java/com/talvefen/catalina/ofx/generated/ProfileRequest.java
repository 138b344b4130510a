package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes CLIENTROUTING before DTPROFUP.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileRequest", propOrder = {
    "clientrouting",
    "dtprofup"
})
public class ProfileRequest {

    // Enum-typed, so only ClientRoutingEnum constants or null can be stored.
    @XmlElement(name = "CLIENTROUTING", required = true)
    protected ClientRoutingEnum clientrouting;
    // Required date stored as an unparsed string; it is not compared or validated here.
    @XmlElement(name = "DTPROFUP", required = true)
    protected String dtprofup;

    /**
     * Gets the value of the clientrouting property.
     * 
     * @return
     *     possible object is
     *     {@link ClientRoutingEnum }
     *     
     */
    public ClientRoutingEnum getCLIENTROUTING() {
        return clientrouting;
    }

    /**
     * Sets the value of the clientrouting property.
     * 
     * @param value
     *     allowed object is
     *     {@link ClientRoutingEnum }
     *     
     */
    public void setCLIENTROUTING(ClientRoutingEnum value) {
        this.clientrouting = value;
    }

    /**
     * Gets the value of the dtprofup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDTPROFUP() {
        return dtprofup;
    }

    /**
     * Sets the value of the dtprofup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDTPROFUP(String value) {
        this.dtprofup = value;
    }

}
