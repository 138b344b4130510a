package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Mail.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Mail", propOrder = {
    "userid",
    "dtcreated",
    "from",
    "to",
    "subject",
    "msgbody",
    "incimages",
    "usehtml"
})
public class Mail {

    // Every element of Mail is required, but no setter checks for null, so missing values surface
    // only at schema validation.
    @XmlElement(name = "USERID", required = true)
    protected String userid;
    @XmlElement(name = "DTCREATED", required = true)
    protected String dtcreated;
    // FROM and TO are free-form Strings with no address format checks in this class.
    @XmlElement(name = "FROM", required = true)
    protected String from;
    @XmlElement(name = "TO", required = true)
    protected String to;
    @XmlElement(name = "SUBJECT", required = true)
    protected String subject;
    // Message body is held verbatim; USEHTML, not this field, tells whether it holds HTML.
    @XmlElement(name = "MSGBODY", required = true)
    protected String msgbody;
    // BooleanType rather than a Java boolean, so the value can be null as well as true or false.
    @XmlElement(name = "INCIMAGES", required = true)
    protected BooleanType incimages;
    @XmlElement(name = "USEHTML", required = true)
    protected BooleanType usehtml;

    /**
     * Gets the value of the userid property.
     * 
     * 
     */
    public String getUSERID() {
        return userid;
    }

    /**
     * Sets the value of the userid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUSERID(String value) {
        this.userid = value;
    }

    /**
     * Gets the value of the dtcreated property.
     * 
     * 
     */
    public String getDTCREATED() {
        return dtcreated;
    }

    /**
     * Sets the value of the dtcreated property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDTCREATED(String value) {
        this.dtcreated = value;
    }

    /**
     * Gets the value of the from property.
     * 
     * 
     */
    public String getFROM() {
        return from;
    }

    /**
     * Sets the value of the from property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setFROM(String value) {
        this.from = value;
    }

    /**
     * Gets the value of the to property.
     * 
     * 
     */
    public String getTO() {
        return to;
    }

    /**
     * Sets the value of the to property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTO(String value) {
        this.to = value;
    }

    /**
     * Gets the value of the subject property.
     * 
     * 
     */
    public String getSUBJECT() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSUBJECT(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the msgbody property.
     * 
     * 
     */
    public String getMSGBODY() {
        return msgbody;
    }

    /**
     * Sets the value of the msgbody property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMSGBODY(String value) {
        this.msgbody = value;
    }

    /**
     * Gets the value of the incimages property.
     * 
     * 
     */
    public BooleanType getINCIMAGES() {
        return incimages;
    }

    /**
     * Sets the value of the incimages property.
     * 
     * @param value allowed object is {@link BooleanType }
     * 
     */
    public void setINCIMAGES(BooleanType value) {
        this.incimages = value;
    }

    /**
     * Gets the value of the usehtml property.
     * 
     * 
     */
    public BooleanType getUSEHTML() {
        return usehtml;
    }

    /**
     * Sets the value of the usehtml property.
     * 
     * @param value allowed object is {@link BooleanType }
     * 
     */
    public void setUSEHTML(BooleanType value) {
        this.usehtml = value;
    }

}
