package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder fixes the output element order after the inherited fields; reordering it changes
 * the serialized sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MutualFundInfo", propOrder = {
        "mftype",
        "yield",
        "dtyieldasof",
        "mfassetclass",
        "fimfassetclass"
})
public class MutualFundInfo
        extends AbstractSecurityInfo {

    // All five fields are optional here, so every getter may return null when the element was
    // absent.
    @XmlElement(name = "MFTYPE")
    protected MutualFundTypeEnum mftype;
    // Yield is kept as raw text, with no numeric parsing or range check at this level.
    @XmlElement(name = "YIELD")
    protected String yield;
    // The as-of date is held as an unparsed string; any formatting or validation happens
    // elsewhere.
    @XmlElement(name = "DTYIELDASOF")
    protected String dtyieldasof;
    @XmlElement(name = "MFASSETCLASS")
    protected MutualFundAssetClass mfassetclass;
    @XmlElement(name = "FIMFASSETCLASS")
    protected FinancialInstitutionMutualFundAssetClass fimfassetclass;

    /**
     * Gets the value of the mftype property.
     *
     * @return possible object is
     * {@link MutualFundTypeEnum }
     */
    public MutualFundTypeEnum getMFTYPE() {
        return mftype;
    }

    /**
     * Sets the value of the mftype property.
     *
     * @param value allowed object is
     *              {@link MutualFundTypeEnum }
     */
    public void setMFTYPE(MutualFundTypeEnum value) {
        this.mftype = value;
    }

    /**
     * Gets the value of the yield property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getYIELD() {
        return yield;
    }

    /**
     * Sets the value of the yield property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setYIELD(String value) {
        this.yield = value;
    }

    /**
     * Gets the value of the dtyieldasof property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDTYIELDASOF() {
        return dtyieldasof;
    }

    /**
     * Sets the value of the dtyieldasof property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDTYIELDASOF(String value) {
        this.dtyieldasof = value;
    }

    /**
     * Gets the value of the mfassetclass property.
     *
     * @return possible object is
     * {@link MutualFundAssetClass }
     */
    public MutualFundAssetClass getMFASSETCLASS() {
        return mfassetclass;
    }

    /**
     * Sets the value of the mfassetclass property.
     *
     * @param value allowed object is
     *              {@link MutualFundAssetClass }
     */
    public void setMFASSETCLASS(MutualFundAssetClass value) {
        this.mfassetclass = value;
    }

    /**
     * Gets the value of the fimfassetclass property.
     *
     * @return possible object is
     * {@link FinancialInstitutionMutualFundAssetClass }
     */
    public FinancialInstitutionMutualFundAssetClass getFIMFASSETCLASS() {
        return fimfassetclass;
    }

    /**
     * Sets the value of the fimfassetclass property.
     *
     * @param value allowed object is
     *              {@link FinancialInstitutionMutualFundAssetClass }
     */
    public void setFIMFASSETCLASS(FinancialInstitutionMutualFundAssetClass value) {
        this.fimfassetclass = value;
    }

}
