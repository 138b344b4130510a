package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Codes complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Codes", propOrder = {
        "code",
        "codeamount"
})
public class Codes {

    // Both elements are required and must appear in propOrder sequence, CODE first.
    @XmlElement(name = "CODE", required = true)
    protected String code;
    // The amount is kept as text; callers must parse it themselves.
    @XmlElement(name = "CODEAMOUNT", required = true)
    protected String codeamount;

    /**
     * Gets the value of the code property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCODE() {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCODE(String value) {
        // The setter does not reject null despite the element being required.
        this.code = value;
    }

    /**
     * Gets the value of the codeamount property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCODEAMOUNT() {
        return codeamount;
    }

    /**
     * Sets the value of the codeamount property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCODEAMOUNT(String value) {
        // The value is stored unparsed; a malformed amount is accepted here.
        this.codeamount = value;
    }

}
