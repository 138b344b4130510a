/*
 * Adds the required option buy type to the inherited open order fields, marshalled through the
 * field after the superclass elements.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderBuyOption", propOrder = {
        "optbuytype"
})
public class OpenOrderBuyOption
        extends AbstractOpenOrder {

    // Must be an OptionBuyEnum constant, whose names are the accepted XML text.
    @XmlElement(name = "OPTBUYTYPE", required = true)
    protected OptionBuyEnum optbuytype;

    public OptionBuyEnum getOPTBUYTYPE() {
        return optbuytype;
    }

    public void setOPTBUYTYPE(OptionBuyEnum value) {
        this.optbuytype = value;
    }

}
