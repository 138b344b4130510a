package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlElement;
import com.talvefen.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderBuyOther", propOrder = {
        "unittype"
})
public class OpenOrderBuyOther extends AbstractOpenOrder {

    // Required element, but null is still accepted by the setter.
    @XmlElement(name = "UNITTYPE", required = true)
    protected UnitTypeEnum unittype;

    // May be null if the element was missing from the input.
    public UnitTypeEnum getUNITTYPE() {
        return unittype;
    }

    public void setUNITTYPE(UnitTypeEnum value) {
        this.unittype = value;
    }

}
