package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ColumnDefinition complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnDefinition", propOrder = {
        "colname",
        "coltype"
})
public class ColumnDefinition {

    // Both elements are required, with COLNAME written before COLTYPE.
    @XmlElement(name = "COLNAME", required = true)
    protected String colname;
    // The column type is free text and is not tied to any enum here.
    @XmlElement(name = "COLTYPE", required = true)
    protected String coltype;

    /**
     * Gets the value of the colname property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCOLNAME() {
        return colname;
    }

    /**
     * Sets the value of the colname property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCOLNAME(String value) {
        // The setter accepts null even though the element is required.
        this.colname = value;
    }

    /**
     * Gets the value of the coltype property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCOLTYPE() {
        return coltype;
    }

    /**
     * Sets the value of the coltype property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCOLTYPE(String value) {
        // The type string is stored as given, with no validation.
        this.coltype = value;
    }

}
