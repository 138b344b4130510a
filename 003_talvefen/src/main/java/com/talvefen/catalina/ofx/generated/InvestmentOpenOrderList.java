/*
 * Holds a mixed list of open orders, where each entry is one buy, sell or switch order subtype
 * bound to its own element name. The list keeps document order, so a buy followed by a sell in the
 * XML stays in that order. Callers read or change it only through the one lazily created getter.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentOpenOrderList", propOrder = "oobuydebtOrOOBUYMFOrOOBUYOPT")
public class InvestmentOpenOrderList {
    /**
     * On unmarshal, the element name picks the class to build, so OOSELLMF yields an
     * OpenOrderSellMutualFund. On marshal, each entry's runtime class picks its element name.
     */
    @XmlElements({@XmlElement(name = "OOSELLOTHER", required = true, type = OpenOrderSellOther.class), @XmlElement(name = "OOSELLOPT", required = true, type = OpenOrderSellOption.class), @XmlElement(name = "OOSELLDEBT", required = true, type = OpenOrderSellDebt.class), @XmlElement(name = "OOBUYOPT", required = true, type = OpenOrderBuyOption.class), @XmlElement(name = "OOBUYDEBT", required = true, type = OpenOrderBuyDebt.class), @XmlElement(name = "SWITCHMF", required = true, type = OpenOrderSwitchMutualFund.class), @XmlElement(name = "OOBUYMF", required = true, type = OpenOrderBuyMutualFund.class), @XmlElement(name = "OOBUYSTOCK", required = true, type = OpenOrderBuyStock.class), @XmlElement(name = "OOBUYOTHER", required = true, type = OpenOrderBuyOther.class), @XmlElement(name = "OOSELLSTOCK", required = true, type = OpenOrderSellStock.class), @XmlElement(name = "OOSELLMF", required = true, type = OpenOrderSellMutualFund.class)})
    protected List<AbstractOpenOrder> oobuydebtOrOOBUYMFOrOOBUYOPT;

    /**
     * Creates the list on first call and returns the live field rather than a copy, so adding to
     * it is how entries are set; there is no setter.
     */
    public List<AbstractOpenOrder> getOOBUYDEBTOrOOBUYMFOrOOBUYOPT() {
        if (this.oobuydebtOrOOBUYMFOrOOBUYOPT == null) {
            this.oobuydebtOrOOBUYMFOrOOBUYOPT = new ArrayList<>();
        }
        return this.oobuydebtOrOOBUYMFOrOOBUYOPT;
    }
}
