package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Status complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Status", propOrder = {
    "code",
    "severity",
    "message"
})
public class Status {

    // CODE and SEVERITY are required by the schema. CODE is kept as text, so the status code is
    // written back exactly as it was read.
    @XmlElement(name = "CODE", required = true)
    protected String code;
    @XmlElement(name = "SEVERITY", required = true)
    protected SeverityEnum severity;
    // Optional: null when the status carries no message. propOrder fixes the written order as
    // CODE, SEVERITY, MESSAGE.
    @XmlElement(name = "MESSAGE")
    protected String message;

    /**
     * Gets the value of the code property.
     */
    public String getCODE() {
        return code;
    }

    /**
     * Sets the value of the code property.
     */
    public void setCODE(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the severity property.
     */
    public SeverityEnum getSEVERITY() {
        return severity;
    }

    /**
     * Sets the value of the severity property.
     */
    public void setSEVERITY(SeverityEnum value) {
        this.severity = value;
    }

    /**
     * Gets the value of the message property.
     */
    public String getMESSAGE() {
        return message;
    }

    /**
     * Sets the value of the message property.
     */
    public void setMESSAGE(String value) {
        this.message = value;
    }

}
