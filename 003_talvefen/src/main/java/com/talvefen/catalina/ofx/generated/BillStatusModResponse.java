/*
 * Carries the result of a bill status change: an optional bill id plus an optional BillStatus and
 * an optional BillPaymentstatus, each bound by field and written in that order.
 * BillStatusModTransactionResponse holds it as its BILLSTATUSMODRS element.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillStatusModResponse", propOrder = {
    "billid",
    "billstatus",
    "billpmtstatus"
})
public class BillStatusModResponse {

    @XmlElement(name = "BILLID")
    protected String billid;
    // None of the three elements is marked required, so a response may hold any mix of them,
    // including all null, and readers need to null-check each getter.
    @XmlElement(name = "BILLSTATUS")
    protected BillStatus billstatus;
    @XmlElement(name = "BILLPMTSTATUS")
    protected BillPaymentstatus billpmtstatus;

    public String getBILLID() {
        return billid;
    }

    public void setBILLID(String value) {
        this.billid = value;
    }

    public BillStatus getBILLSTATUS() {
        return billstatus;
    }

    public void setBILLSTATUS(BillStatus value) {
        this.billstatus = value;
    }

    public BillPaymentstatus getBILLPMTSTATUS() {
        return billpmtstatus;
    }

    public void setBILLPMTSTATUS(BillPaymentstatus value) {
        this.billpmtstatus = value;
    }

}
