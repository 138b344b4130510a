package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field binding, with BILLID before BILLDETAILTABLETYPE.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDetailRequest", propOrder = {"billid", "billdetailtabletype"})
public class PresentmentDetailRequest {

    @XmlElement(name = "BILLID", required = true)
    protected String billid;
    // Optional, and held as plain text. Any value is accepted here without checking it against
    // known table types.
    @XmlElement(name = "BILLDETAILTABLETYPE")
    protected String billdetailtabletype;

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
     * Gets the value of the billdetailtabletype property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBILLDETAILTABLETYPE() {
        return billdetailtabletype;
    }

    /**
     * Sets the value of the billdetailtabletype property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBILLDETAILTABLETYPE(String value) {
        this.billdetailtabletype = value;
    }

}
