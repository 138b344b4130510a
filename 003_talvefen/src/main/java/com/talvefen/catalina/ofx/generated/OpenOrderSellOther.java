package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderSellOther", propOrder = {
        "unittype"
})
public class OpenOrderSellOther
        extends AbstractOpenOrder {

    // Required by the schema, but nothing in this class enforces it before marshalling.
    @XmlElement(name = "UNITTYPE", required = true)
    protected UnitTypeEnum unittype;

    /**
     * Gets the value of the unittype property.
     *
     * @return possible object is
     * {@link UnitTypeEnum }
     */
    public UnitTypeEnum getUNITTYPE() {
        // May return null for input that lacked UNITTYPE.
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

}
