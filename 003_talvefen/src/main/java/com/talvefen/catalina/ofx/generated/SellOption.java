package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SellOption complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SellOption", propOrder = {
    "optselltype",
    "shperctrct",
    "relfitid",
    "reltype",
    "secured"
})
public class SellOption extends AbstractInvestmentSellTransaction {

    // OPTSELLTYPE and SHPERCTRCT are required, yet the setters accept null, and null fields are
    // dropped from the output.
    @XmlElement(name = "OPTSELLTYPE", required = true)
    protected OptionSellEnum optselltype;
    // Kept as text, so the number is neither parsed nor range-checked here.
    @XmlElement(name = "SHPERCTRCT", required = true)
    protected String shperctrct;
    // RELFITID and RELTYPE are set separately. Nothing here makes one require the other, so either
    // can be written alone.
    @XmlElement(name = "RELFITID")
    protected String relfitid;
    @XmlElement(name = "RELTYPE")
    protected RelatedEnum reltype;
    // Optional. A null value leaves SECURED out of the output.
    @XmlElement(name = "SECURED")
    protected SecuredEnum secured;

    /**
     * Gets the value of the optselltype property.
     */
    public OptionSellEnum getOPTSELLTYPE() {
        return optselltype;
    }

    /**
     * Sets the value of the optselltype property.
     */
    public void setOPTSELLTYPE(OptionSellEnum value) {
        this.optselltype = value;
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
     * Gets the value of the reltype property.
     */
    public RelatedEnum getRELTYPE() {
        return reltype;
    }

    /**
     * Sets the value of the reltype property.
     */
    public void setRELTYPE(RelatedEnum value) {
        this.reltype = value;
    }

    /**
     * Gets the value of the secured property.
     */
    public SecuredEnum getSECURED() {
        return secured;
    }

    /**
     * Sets the value of the secured property.
     */
    public void setSECURED(SecuredEnum value) {
        this.secured = value;
    }

}
