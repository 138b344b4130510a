/*
 * Extends AbstractInvestmentBuyTransaction with one optional ACCRDINT element, written after the
 * inherited elements.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyDebt", propOrder = {
    "accrdint"
})
public class BuyDebt
    extends AbstractInvestmentBuyTransaction
{

    // It is kept as unparsed text, so it is null when absent, and any numeric format check is left
    // to callers.
    @XmlElement(name = "ACCRDINT")
    protected String accrdint;

    public String getACCRDINT() {
        return accrdint;
    }

    public void setACCRDINT(String value) {
        this.accrdint = value;
    }

}
