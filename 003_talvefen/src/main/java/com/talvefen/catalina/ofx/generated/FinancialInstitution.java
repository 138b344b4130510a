package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * ORG is required and FID is optional; ORG is written first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FinancialInstitution", propOrder = {"org", "fid"})
public class FinancialInstitution {

    // Kept as a raw string.
    @XmlElement(name = "ORG", required = true)
    protected String org;
    @XmlElement(name = "FID")
    protected String fid;

    /**
     * <p>Gets the value of the org property.
     *
     * @return types.String
     */
    public String getORG() {
        return org;
    }

    /**
     * <p>Sets the value of the org property.
     *
     * @param value
     *         allowed types.String
     */
    public void setORG(String value) {
        this.org = value;
    }

    /**
     * <p>Gets the value of the fid property.
     *
     * @return types.String
     */
    public String getFID() {
        // Null when FID was absent.
        return fid;
    }

    /**
     * <p>Sets the value of the fid property.
     *
     * @param value
     *         allowed types.String
     */
    public void setFID(String value) {
        this.fid = value;
    }

}
