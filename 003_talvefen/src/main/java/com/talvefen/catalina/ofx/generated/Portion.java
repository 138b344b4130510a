package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Portion complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Portion", propOrder = {
    "assetclass",
    "percent"
})
public class Portion {

    // ASSETCLASS is required and bound to AssetClassEnum. An unknown class name fails at the enum
    // mapping.
    @XmlElement(name = "ASSETCLASS", required = true)
    protected AssetClassEnum assetclass;
    // PERCENT is a string, not a number. No range check or sum across portions is done here, so
    // callers must parse and validate it.
    @XmlElement(name = "PERCENT", required = true)
    protected String percent;

    /**
     * Gets the value of the assetclass property.
     *
     * @return possible object is
     * {@link AssetClassEnum }
     */
    public AssetClassEnum getASSETCLASS() {
        return assetclass;
    }

    /**
     * Sets the value of the assetclass property.
     *
     * @param value allowed object is
     *              {@link AssetClassEnum }
     */
    public void setASSETCLASS(AssetClassEnum value) {
        this.assetclass = value;
    }

    /**
     * Gets the value of the percent property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPERCENT() {
        return percent;
    }

    /**
     * Sets the value of the percent property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPERCENT(String value) {
        this.percent = value;
    }

}
