package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IncTransaction complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IncTransaction", propOrder = {
    "dtstart",
    "dtend",
    "include"
})
public class IncTransaction {

    // Both bounds are optional and kept as unparsed text. Nothing checks that DTSTART precedes
    // DTEND, and a null bound is omitted when marshalled.
    @XmlElement(name = "DTSTART")
    protected String dtstart;
    @XmlElement(name = "DTEND")
    protected String dtend;
    // INCLUDE is required in the schema, yet setINCLUDE accepts null without complaint.
    @XmlElement(name = "INCLUDE", required = true)
    protected BooleanType include;

    /**
     * Gets the value of the dtstart property.
     */
    public String getDTSTART() {
        return dtstart;
    }

    /**
     * Sets the value of the dtstart property.
     */
    public void setDTSTART(String value) {
        this.dtstart = value;
    }

    /**
     * Gets the value of the dtend property.
     */
    public String getDTEND() {
        return dtend;
    }

    /**
     * Sets the value of the dtend property.
     */
    public void setDTEND(String value) {
        this.dtend = value;
    }

    /**
     * Gets the value of the include property.
     */
    public BooleanType getINCLUDE() {
        return include;
    }

    /**
     * Sets the value of the include property.
     */
    public void setINCLUDE(BooleanType value) {
        this.include = value;
    }

}
