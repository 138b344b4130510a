package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MatchInfo.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MatchInfo", propOrder = {
    "matchpct",
    "maxmatchamt",
    "maxmatchpct",
    "startofyear",
    "basematchamt",
    "basematchpct"
})
public class MatchInfo {

    // Only MATCHPCT is required; all other match limits are optional and stay null when absent.
    @XmlElement(name = "MATCHPCT", required = true)
    protected String matchpct;
    // Amounts and percentages are Strings, never parsed or range checked here, so "50" and "50.00"
    // both pass unchanged.
    @XmlElement(name = "MAXMATCHAMT")
    protected String maxmatchamt;
    // No cross checks with MAXMATCHAMT are made; both caps, either one, or neither may be set.
    @XmlElement(name = "MAXMATCHPCT")
    protected String maxmatchpct;
    // Unparsed String; any date handling is left to callers.
    @XmlElement(name = "STARTOFYEAR")
    protected String startofyear;
    // BASEMATCHAMT and BASEMATCHPCT are independent optional fields with no validation between
    // them.
    @XmlElement(name = "BASEMATCHAMT")
    protected String basematchamt;
    @XmlElement(name = "BASEMATCHPCT")
    protected String basematchpct;

    /**
     * Gets the value of the matchpct property.
     * 
     * 
     */
    public String getMATCHPCT() {
        return matchpct;
    }

    /**
     * Sets the value of the matchpct property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMATCHPCT(String value) {
        this.matchpct = value;
    }

    /**
     * Gets the value of the maxmatchamt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMAXMATCHAMT() {
        return maxmatchamt;
    }

    /**
     * Sets the value of the maxmatchamt property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMAXMATCHAMT(String value) {
        this.maxmatchamt = value;
    }

    /**
     * Gets the value of the maxmatchpct property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMAXMATCHPCT() {
        return maxmatchpct;
    }

    /**
     * Sets the value of the maxmatchpct property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMAXMATCHPCT(String value) {
        this.maxmatchpct = value;
    }

    /**
     * Gets the value of the startofyear property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSTARTOFYEAR() {
        return startofyear;
    }

    /**
     * Sets the value of the startofyear property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSTARTOFYEAR(String value) {
        this.startofyear = value;
    }

    /**
     * Gets the value of the basematchamt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBASEMATCHAMT() {
        return basematchamt;
    }

    /**
     * Sets the value of the basematchamt property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBASEMATCHAMT(String value) {
        this.basematchamt = value;
    }

    /**
     * Gets the value of the basematchpct property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBASEMATCHPCT() {
        return basematchpct;
    }

    /**
     * Sets the value of the basematchpct property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBASEMATCHPCT(String value) {
        this.basematchpct = value;
    }

}
