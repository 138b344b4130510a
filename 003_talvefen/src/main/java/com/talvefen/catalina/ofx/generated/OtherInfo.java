package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OtherInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherInfo", propOrder = {
    "typedesc",
    "assetclass",
    "fiassetclass"
})
public class OtherInfo extends AbstractSecurityInfo {

    // All three elements are optional. An element with none of them yields only the inherited
    // fields, with these three null.
    @XmlElement(name = "TYPEDESC")
    protected String typedesc;
    // ASSETCLASS is limited to AssetClassEnum constants, while FIASSETCLASS is free text. Neither
    // is checked against the other.
    @XmlElement(name = "ASSETCLASS")
    protected AssetClassEnum assetclass;
    @XmlElement(name = "FIASSETCLASS")
    protected String fiassetclass;

    /**
     * Gets the value of the typedesc property.
     */
    public String getTYPEDESC() {
        return typedesc;
    }

    /**
     * Sets the value of the typedesc property.
     */
    public void setTYPEDESC(String value) {
        this.typedesc = value;
    }

    /**
     * Gets the value of the assetclass property.
     */
    public AssetClassEnum getASSETCLASS() {
        return assetclass;
    }

    /**
     * Sets the value of the assetclass property.
     */
    public void setASSETCLASS(AssetClassEnum value) {
        this.assetclass = value;
    }

    /**
     * Gets the value of the fiassetclass property.
     */
    public String getFIASSETCLASS() {
        return fiassetclass;
    }

    /**
     * Sets the value of the fiassetclass property.
     */
    public void setFIASSETCLASS(String value) {
        this.fiassetclass = value;
    }

}
