package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EnrollResponse complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EnrollResponse">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element name="TEMPPASS" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;element name="USERID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;element name="DTEXPIRE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnrollResponse", propOrder = {
	"temppass",
	"userid",
	"dtexpire"
})
public class EnrollResponse {

    // All three elements are optional, so a valid response may carry none of them and each getter
    // may return null.
    @XmlElement(name = "TEMPPASS")
    protected String temppass;
    @XmlElement(name = "USERID")
    protected String userid;
    // DTEXPIRE stays a raw string; parsing it into a date is left to the caller.
    @XmlElement(name = "DTEXPIRE")
    protected String dtexpire;

    /**
     * Gets the value of the temppass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTEMPPASS() {
        return temppass;
    }

    /**
     * Sets the value of the temppass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTEMPPASS(String value) {
        this.temppass = value;
    }

    /**
     * Gets the value of the userid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUSERID() {
        return userid;
    }

    /**
     * Sets the value of the userid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUSERID(String value) {
        this.userid = value;
    }

    /**
     * Gets the value of the dtexpire property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDTEXPIRE() {
        return dtexpire;
    }

    /**
     * Sets the value of the dtexpire property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDTEXPIRE(String value) {
        this.dtexpire = value;
    }

}
