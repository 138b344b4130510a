package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LocalInfo.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalInfo", propOrder = {
    "locality",
    "localwages",
    "localtaxwh"
})
public class LocalInfo {

    // Field access means these names and the propOrder list drive the XML binding, so renaming a
    // field without updating propOrder breaks the type mapping.
    @XmlElement(name = "LOCALITY", required = true)
    protected String locality;
    // Optional element, so this stays null when absent from the input; callers must not assume a
    // value.
    @XmlElement(name = "LOCALWAGES")
    protected String localwages;
    // Kept as a String and never parsed here, so any numeric format checks fall to the caller;
    // null when the element is absent.
    @XmlElement(name = "LOCALTAXWH")
    protected String localtaxwh;

    /**
     * Gets the value of the locality property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLOCALITY() {
        return locality;
    }

    /**
     * Sets the value of the locality property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLOCALITY(String value) {
        this.locality = value;
    }

    /**
     * Gets the value of the localwages property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLOCALWAGES() {
        return localwages;
    }

    /**
     * Sets the value of the localwages property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLOCALWAGES(String value) {
        this.localwages = value;
    }

    /**
     * Gets the value of the localtaxwh property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLOCALTAXWH() {
        return localtaxwh;
    }

    /**
     * Sets the value of the localtaxwh property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLOCALTAXWH(String value) {
        this.localtaxwh = value;
    }

}
