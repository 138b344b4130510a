package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderSellStock", propOrder = {
        "selltype"
})
public class OpenOrderSellStock extends AbstractOpenOrder {

    // Required element; a null here is not caught by this class.
    @XmlElement(name = "SELLTYPE", required = true)
    protected SellTypeEnum selltype;

    /**
     * Gets the value of the selltype property.
     *
     * @return possible object is
     * {@link SellTypeEnum }
     */
    public SellTypeEnum getSELLTYPE() {
        // Returns null until set or unmarshalled.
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

}
