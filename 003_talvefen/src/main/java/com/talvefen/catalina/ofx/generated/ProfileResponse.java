package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Profile Response Aggregate
 * 
 * <p>title ProfileResponse</p>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileResponse", propOrder = {
    "msgsetlist",
    "signoninfolist",
    "dtprofup",
    "finame",
    "addr1",
    "addr2",
    "addr3",
    "city",
    "state",
    "postalcode",
    "country",
    "csphone",
    "tsphone",
    "faxphone",
    "url",
    "email"
})
public class ProfileResponse {

    // Field order here must match the propOrder list above; the binding writes elements in that
    // order, so reordering propOrder changes the output XML.
    @XmlElement(name = "MSGSETLIST", required = true)
    protected MessageSetList msgsetlist;
    // Required elements are only declared in the binding; the setters accept null, so nothing here
    // stops a response being built with them missing.
    @XmlElement(name = "SIGNONINFOLIST", required = true)
    protected SignonInfoList signoninfolist;
    // Kept as a plain String, so the date text is stored and written exactly as given with no
    // parsing or format check.
    @XmlElement(name = "DTPROFUP", required = true)
    protected String dtprofup;
    @XmlElement(name = "FINAME", required = true)
    protected String finame;
    @XmlElement(name = "ADDR1", required = true)
    protected String addr1;
    // ADDR2 and ADDR3 are optional and may stay null; a null optional field is left out of the
    // output rather than written empty.
    @XmlElement(name = "ADDR2")
    protected String addr2;
    @XmlElement(name = "ADDR3")
    protected String addr3;
    @XmlElement(name = "CITY", required = true)
    protected String city;
    @XmlElement(name = "STATE", required = true)
    protected String state;
    // Postal code is held as text so leading zeros and letters survive.
    @XmlElement(name = "POSTALCODE", required = true)
    protected String postalcode;
    @XmlElement(name = "COUNTRY", required = true)
    protected String country;
    // The phone, fax, web and email fields below are all optional and unchecked strings.
    @XmlElement(name = "CSPHONE")
    protected String csphone;
    @XmlElement(name = "TSPHONE")
    protected String tsphone;
    @XmlElement(name = "FAXPHONE")
    protected String faxphone;
    @XmlElement(name = "URL")
    protected String url;
    @XmlElement(name = "EMAIL")
    protected String email;

    /**
     * MSGSETLIST
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: MSGSETLIST
     * 
     * @return
     *     possible object is
     *     {@link MessageSetList }
     *     
     */
    public MessageSetList getMSGSETLIST() {
        // Returns null until set or unmarshalled; no default object is created, unlike the list
        // getters elsewhere.
        return msgsetlist;
    }

    /**
     * Sets the value of the msgsetlist property.
     * 
     * @param value
     *     allowed object is
     *     {@link MessageSetList }
     *     
     */
    public void setMSGSETLIST(MessageSetList value) {
        this.msgsetlist = value;
    }

    /**
     * SIGNONINFOLIST
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: SIGNONINFOLIST
     * 
     * @return
     *     possible object is
     *     {@link SignonInfoList }
     *     
     */
    public SignonInfoList getSIGNONINFOLIST() {
        return signoninfolist;
    }

    /**
     * Sets the value of the signoninfolist property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignonInfoList }
     *     
     */
    public void setSIGNONINFOLIST(SignonInfoList value) {
        this.signoninfolist = value;
    }

    /**
     * Date of  last update the profile message set response
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: DTPROFUP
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

    /**
     * Financial institution name
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: FINAME
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFINAME() {
        return finame;
    }

    /**
     * Sets the value of the finame property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFINAME(String value) {
        this.finame = value;
    }

    /**
     * Address line 1
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: ADDR1
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getADDR1() {
        return addr1;
    }

    /**
     * Sets the value of the addr1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setADDR1(String value) {
        this.addr1 = value;
    }

    /**
     * Address line 2
     * 
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: ADDR2
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getADDR2() {
        return addr2;
    }

    /**
     * Sets the value of the addr2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setADDR2(String value) {
        this.addr2 = value;
    }

    /**
     * Address line 3
     * 
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: ADDR3
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getADDR3() {
        return addr3;
    }

    /**
     * Sets the value of the addr3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setADDR3(String value) {
        this.addr3 = value;
    }

    /**
     * City
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: CITY
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCITY() {
        return city;
    }

    /**
     * Sets the value of the city property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCITY(String value) {
        this.city = value;
    }

    /**
     * State
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: STATE
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSTATE() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSTATE(String value) {
        this.state = value;
    }

    /**
     * Postal Code
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: POSTALCODE
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPOSTALCODE() {
        return postalcode;
    }

    /**
     * Sets the value of the postalcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPOSTALCODE(String value) {
        this.postalcode = value;
    }

    /**
     * Country
     * 
     * XSD Minimum occurs: 1, Maximum occurs: 1, Identifier: COUNTRY
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCOUNTRY() {
        return country;
    }

    /**
     * Sets the value of the country property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCOUNTRY(String value) {
        this.country = value;
    }

    /**
     * Phone number for customer service
     * 
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: CSPHONE
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCSPHONE() {
        return csphone;
    }

    /**
     * Sets the value of the csphone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCSPHONE(String value) {
        this.csphone = value;
    }

    /**
     * Phone number for technical support
     * 
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: TSPHONE
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTSPHONE() {
        return tsphone;
    }

    /**
     * Sets the value of the tsphone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTSPHONE(String value) {
        this.tsphone = value;
    }

    /**
     * Fax number
     * 
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: FAXPHONE
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFAXPHONE() {
        return faxphone;
    }

    /**
     * Sets the value of the faxphone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFAXPHONE(String value) {
        this.faxphone = value;
    }

    /**
     * FI Web site
     * 
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: URL
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getURL() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setURL(String value) {
        this.url = value;
    }

    /**
     * Email address of service representative
     * 
     * XSD Minimum occurs: 0, Maximum occurs: 1, Identifier: EMAIL
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEMAIL() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEMAIL(String value) {
        this.email = value;
    }

}
