package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PositionMutualFund complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionMutualFund", propOrder = {
    "unitsstreet",
    "unitsuser",
    "reinvdiv",
    "reinvcg"
})
public class PositionMutualFund
    extends AbstractPositionBase
{

    // UNITSSTREET and UNITSUSER are unit counts kept as strings. No numeric parsing or validation
    // happens here.
    @XmlElement(name = "UNITSSTREET")
    protected String unitsstreet;
    @XmlElement(name = "UNITSUSER")
    protected String unitsuser;
    // REINVDIV and REINVCG are optional BooleanType values, so null means the element was absent
    // rather than false.
    @XmlElement(name = "REINVDIV")
    protected BooleanType reinvdiv;
    @XmlElement(name = "REINVCG")
    protected BooleanType reinvcg;

    /**
     * Gets the value of the unitsstreet property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUNITSSTREET() {
        return unitsstreet;
    }

    /**
     * Sets the value of the unitsstreet property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUNITSSTREET(String value) {
        this.unitsstreet = value;
    }

    /**
     * Gets the value of the unitsuser property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUNITSUSER() {
        return unitsuser;
    }

    /**
     * Sets the value of the unitsuser property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUNITSUSER(String value) {
        this.unitsuser = value;
    }

    /**
     * Gets the value of the reinvdiv property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getREINVDIV() {
        return reinvdiv;
    }

    /**
     * Sets the value of the reinvdiv property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setREINVDIV(BooleanType value) {
        this.reinvdiv = value;
    }

    /**
     * Gets the value of the reinvcg property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getREINVCG() {
        return reinvcg;
    }

    /**
     * Sets the value of the reinvcg property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setREINVCG(BooleanType value) {
        this.reinvcg = value;
    }

}
