package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlElement;
import com.talvefen.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderBuyStock", propOrder = {
        "buytype"
})
public class OpenOrderBuyStock
        extends AbstractOpenOrder {

    // Required element with no null check in this class.
    @XmlElement(name = "BUYTYPE", required = true)
    protected BuyEnum buytype;

    // Returns null until set or read from XML.
    public BuyEnum getBUYTYPE() {
        return buytype;
    }

    public void setBUYTYPE(BuyEnum value) {
        this.buytype = value;
    }

}
