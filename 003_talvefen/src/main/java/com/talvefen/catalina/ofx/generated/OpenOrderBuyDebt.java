/*
 * Adds an auction flag and an optional auction date to the inherited open order fields; JAXB
 * writes these two after the superclass elements, in propOrder order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderBuyDebt", propOrder = {
        "auction",
        "dtauction"
})
public class OpenOrderBuyDebt extends AbstractOpenOrder {

    // Required marks the element mandatory in the schema; the setter itself still accepts null.
    @XmlElement(name = "AUCTION", required = true)
    protected BooleanType auction;
    @XmlElement(name = "DTAUCTION")
    protected String dtauction;

    public BooleanType getAUCTION() {
        return auction;
    }

    public void setAUCTION(BooleanType value) {
        this.auction = value;
    }

    public String getDTAUCTION() {
        return dtauction;
    }

    public void setDTAUCTION(String value) {
        this.dtauction = value;
    }

}
