package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PresentmentAccountInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentAccountInfo", propOrder = {
    "presacctfrom",
    "svcstatus",
    "reason"
})
public class PresentmentAccountInfo extends AbstractAccountInfo {

    // PRESACCTFROM and SVCSTATUS are required only by annotation, so without a schema either can
    // be null. Inherited fields are written before these three.
    @XmlElement(name = "PRESACCTFROM", required = true)
    protected PresentmentAccount presacctfrom;
    // Only ServiceStatus2Enum constants are accepted here.
    @XmlElement(name = "SVCSTATUS", required = true)
    protected ServiceStatus2Enum svcstatus;
    // REASON is optional free text and stays null when absent.
    @XmlElement(name = "REASON")
    protected String reason;

    /**
     * Gets the value of the presacctfrom property.
     */
    public PresentmentAccount getPRESACCTFROM() {
        return presacctfrom;
    }

    /**
     * Sets the value of the presacctfrom property.
     */
    public void setPRESACCTFROM(PresentmentAccount value) {
        this.presacctfrom = value;
    }

    /**
     * Gets the value of the svcstatus property.
     */
    public ServiceStatus2Enum getSVCSTATUS() {
        return svcstatus;
    }

    /**
     * Sets the value of the svcstatus property.
     */
    public void setSVCSTATUS(ServiceStatus2Enum value) {
        this.svcstatus = value;
    }

    /**
     * Gets the value of the reason property.
     */
    public String getREASON() {
        return reason;
    }

    /**
     * Sets the value of the reason property.
     */
    public void setREASON(String value) {
        this.reason = value;
    }

}
