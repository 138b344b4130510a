/*
 * Adds a required unit type to the inherited open order fields; field access means JAXB reads
 * unittype directly, not through the getter.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderBuyOther", propOrder = {
        "unittype"
})
public class OpenOrderBuyOther extends AbstractOpenOrder {

    @XmlElement(name = "UNITTYPE", required = true)
    protected UnitTypeEnum unittype;

    public UnitTypeEnum getUNITTYPE() {
        return unittype;
    }

    // Accepts null; nothing here checks the schema's required flag.
    public void setUNITTYPE(UnitTypeEnum value) {
        this.unittype = value;
    }

}
