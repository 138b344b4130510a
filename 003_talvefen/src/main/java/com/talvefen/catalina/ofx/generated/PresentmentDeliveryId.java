package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field binding, with child order PRESACCTFROM, BILLID, DTSEEN. All three are declared required,
 * but the setters accept null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDeliveryId", propOrder = {"presacctfrom", "billid", "dtseen"})
public class PresentmentDeliveryId {

    @XmlElement(name = "PRESACCTFROM", required = true)
    protected PresentmentAccount presacctfrom;
    @XmlElement(name = "BILLID", required = true)
    protected String billid;
    // The date is kept as an unparsed string.
    @XmlElement(name = "DTSEEN", required = true)
    protected String dtseen;

    /**
     * Gets the value of the presacctfrom property.
     *
     * @return possible object is
     * {@link PresentmentAccount }
     */
    public PresentmentAccount getPRESACCTFROM() {
        return presacctfrom;
    }

    /**
     * Sets the value of the presacctfrom property.
     *
     * @param value allowed object is
     *              {@link PresentmentAccount }
     */
    public void setPRESACCTFROM(PresentmentAccount value) {
        this.presacctfrom = value;
    }

    /**
     * Gets the value of the billid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBILLID() {
        return billid;
    }

    /**
     * Sets the value of the billid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBILLID(String value) {
        this.billid = value;
    }

    /**
     * Gets the value of the dtseen property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTSEEN() {
        return dtseen;
    }

    /**
     * Sets the value of the dtseen property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTSEEN(String value) {
        this.dtseen = value;
    }

}
