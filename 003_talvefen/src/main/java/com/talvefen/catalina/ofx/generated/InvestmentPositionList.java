/*
 * Holds an account's positions as one ordered list that mixes mutual fund, option, debt, stock and
 * other holdings. Each is bound to its own element name and built as the matching subclass on
 * unmarshal.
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
@XmlType(name = "InvestmentPositionList", propOrder = "posmfOrPOSSTOCKOrPOSDEBT")
public class InvestmentPositionList {
    @XmlElements({@XmlElement(name = "POSMF", required = true, type = PositionMutualFund.class), @XmlElement(name = "POSOPT", required = true, type = PositionOption.class), @XmlElement(name = "POSDEBT", required = true, type = PositionDebt.class), @XmlElement(name = "POSSTOCK", required = true, type = PositionStock.class), @XmlElement(name = "POSOTHER", required = true, type = PositionOther.class)})
    protected List<AbstractPositionBase> posmfOrPOSSTOCKOrPOSDEBT;

    /**
     * Creates the list on first use and hands back the live list, so callers add positions to it
     * directly; an empty list writes no position elements.
     */
    public List<AbstractPositionBase> getPOSMFOrPOSSTOCKOrPOSDEBT() {
        if (this.posmfOrPOSSTOCKOrPOSDEBT == null) {
            this.posmfOrPOSSTOCKOrPOSDEBT = new ArrayList<>();
        }
        return this.posmfOrPOSSTOCKOrPOSDEBT;
    }
}
