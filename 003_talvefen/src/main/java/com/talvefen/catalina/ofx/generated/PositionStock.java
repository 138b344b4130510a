package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PositionStock complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionStock", propOrder = {
    "unitsstreet",
    "unitsuser",
    "reinvdiv"
})
public class PositionStock extends AbstractPositionBase {

    // UNITSSTREET and UNITSUSER are kept as text and are not compared or summed here. Either may
    // be null independently of the other.
    @XmlElement(name = "UNITSSTREET")
    protected String unitsstreet;
    @XmlElement(name = "UNITSUSER")
    protected String unitsuser;
    // REINVDIV is optional. Null means the element was absent, which is not the same as a
    // BooleanType value.
    @XmlElement(name = "REINVDIV")
    protected BooleanType reinvdiv;

    /**
     * Gets the value of the unitsstreet property.
     */
    public String getUNITSSTREET() {
        return unitsstreet;
    }

    /**
     * Sets the value of the unitsstreet property.
     */
    public void setUNITSSTREET(String value) {
        this.unitsstreet = value;
    }

    /**
     * Gets the value of the unitsuser property.
     */
    public String getUNITSUSER() {
        return unitsuser;
    }

    /**
     * Sets the value of the unitsuser property.
     */
    public void setUNITSUSER(String value) {
        this.unitsuser = value;
    }

    /**
     * Gets the value of the reinvdiv property.
     */
    public BooleanType getREINVDIV() {
        return reinvdiv;
    }

    /**
     * Sets the value of the reinvdiv property.
     */
    public void setREINVDIV(BooleanType value) {
        this.reinvdiv = value;
    }

}
