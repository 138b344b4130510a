package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClosureOption complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClosureOption", propOrder = {
    "secid",
    "optaction",
    "units",
    "shperctrct",
    "subacctsec",
    "relfitid",
    "gain"
})
public class ClosureOption extends AbstractInvestmentTransaction {

    // The first five elements are required, while RELFITID and GAIN may be null. Elements follow
    // propOrder, so reordering that list changes the output.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    @XmlElement(name = "OPTACTION", required = true)
    protected OptionActionEnum optaction;
    // UNITS, SHPERCTRCT and GAIN are held as text, so no rounding, scale or parsing happens here.
    // Callers must convert them to numbers themselves.
    @XmlElement(name = "UNITS", required = true)
    protected String units;
    @XmlElement(name = "SHPERCTRCT", required = true)
    protected String shperctrct;
    // The INVTRAN part comes from AbstractInvestmentTransaction, so this class adds only the
    // option-specific fields.
    @XmlElement(name = "SUBACCTSEC", required = true)
    protected SubAccountEnum subacctsec;
    @XmlElement(name = "RELFITID")
    protected String relfitid;
    @XmlElement(name = "GAIN")
    protected String gain;

    /**
     * Gets the value of the secid property.
     */
    public SecurityId getSECID() {
        return secid;
    }

    /**
     * Sets the value of the secid property.
     */
    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    /**
     * Gets the value of the optaction property.
     */
    public OptionActionEnum getOPTACTION() {
        return optaction;
    }

    /**
     * Sets the value of the optaction property.
     */
    public void setOPTACTION(OptionActionEnum value) {
        this.optaction = value;
    }

    /**
     * Gets the value of the units property.
     */
    public String getUNITS() {
        return units;
    }

    /**
     * Sets the value of the units property.
     */
    public void setUNITS(String value) {
        this.units = value;
    }

    /**
     * Gets the value of the shperctrct property.
     */
    public String getSHPERCTRCT() {
        return shperctrct;
    }

    /**
     * Sets the value of the shperctrct property.
     */
    public void setSHPERCTRCT(String value) {
        this.shperctrct = value;
    }

    /**
     * Gets the value of the subacctsec property.
     */
    public SubAccountEnum getSUBACCTSEC() {
        return subacctsec;
    }

    /**
     * Sets the value of the subacctsec property.
     */
    public void setSUBACCTSEC(SubAccountEnum value) {
        this.subacctsec = value;
    }

    /**
     * Gets the value of the relfitid property.
     */
    public String getRELFITID() {
        return relfitid;
    }

    /**
     * Sets the value of the relfitid property.
     */
    public void setRELFITID(String value) {
        this.relfitid = value;
    }

    /**
     * Gets the value of the gain property.
     */
    public String getGAIN() {
        return gain;
    }

    /**
     * Sets the value of the gain property.
     */
    public void setGAIN(String value) {
        this.gain = value;
    }

}
