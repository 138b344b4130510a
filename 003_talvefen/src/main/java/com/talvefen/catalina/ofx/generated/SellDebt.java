/*
 * Extends the shared sell-transaction fields with a required SELLREASON and an optional ACCRDINT
 * amount.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SellDebt", propOrder = {
    "sellreason",
    "accrdint"
})
public class SellDebt
    extends AbstractInvestmentSellTransaction
{

    // Bound through SellReasonEnum, so text other than CALL, MATURITY or SELL cannot map to a
    // constant.
    @XmlElement(name = "SELLREASON", required = true)
    protected SellReasonEnum sellreason;
    // Text kept as read; null when the element is absent.
    @XmlElement(name = "ACCRDINT")
    protected String accrdint;

    public SellReasonEnum getSELLREASON() {
        return sellreason;
    }

    public void setSELLREASON(SellReasonEnum value) {
        this.sellreason = value;
    }

    public String getACCRDINT() {
        return accrdint;
    }

    public void setACCRDINT(String value) {
        this.accrdint = value;
    }

}
