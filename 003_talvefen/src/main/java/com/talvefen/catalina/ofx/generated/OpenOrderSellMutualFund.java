package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The three elements are written in this fixed order: SELLTYPE, UNITTYPE, SELLALL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderSellMutualFund", propOrder = {
        "selltype",
        "unittype",
        "sellall"
})
public class OpenOrderSellMutualFund
        extends AbstractOpenOrder {

    // All three fields are required by the schema, though the setters accept null and do no
    // validation.
    @XmlElement(name = "SELLTYPE", required = true)
    protected SellTypeEnum selltype;
    @XmlElement(name = "UNITTYPE", required = true)
    protected UnitTypeEnum unittype;
    // SELLALL uses BooleanType rather than a Java boolean, so absence shows up as null instead of
    // false.
    @XmlElement(name = "SELLALL", required = true)
    protected BooleanType sellall;

    /**
     * Gets the value of the selltype property.
     *
     * @return possible object is
     * {@link SellTypeEnum }
     */
    public SellTypeEnum getSELLTYPE() {
        return selltype;
    }

    /**
     * Sets the value of the selltype property.
     *
     * @param value allowed object is
     *              {@link SellTypeEnum }
     */
    public void setSELLTYPE(SellTypeEnum value) {
        this.selltype = value;
    }

    /**
     * Gets the value of the unittype property.
     *
     * @return possible object is
     * {@link UnitTypeEnum }
     */
    public UnitTypeEnum getUNITTYPE() {
        return unittype;
    }

    /**
     * Sets the value of the unittype property.
     *
     * @param value allowed object is
     *              {@link UnitTypeEnum }
     */
    public void setUNITTYPE(UnitTypeEnum value) {
        this.unittype = value;
    }

    /**
     * Gets the value of the sellall property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getSELLALL() {
        return sellall;
    }

    /**
     * Sets the value of the sellall property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setSELLALL(BooleanType value) {
        this.sellall = value;
    }

}
