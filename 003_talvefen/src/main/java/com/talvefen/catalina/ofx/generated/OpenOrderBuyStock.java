/*
 * Extends the inherited open order fields with a required buy type, written after them and read or
 * set through plain accessors.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderBuyStock", propOrder = {
        "buytype"
})
public class OpenOrderBuyStock
        extends AbstractOpenOrder {

    // JAXB binds this field directly because access is FIELD.
    @XmlElement(name = "BUYTYPE", required = true)
    protected BuyEnum buytype;

    public BuyEnum getBUYTYPE() {
        return buytype;
    }

    public void setBUYTYPE(BuyEnum value) {
        this.buytype = value;
    }

}
