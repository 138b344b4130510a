/*
 * Binds one BILLSTATUSCODE to its COUNT as a JAXB bean, with both fields written in that order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillStatusCounts", propOrder = {
    "billstatuscode",
    "count"
})
public class BillStatusCounts {

    @XmlElement(name = "BILLSTATUSCODE", required = true)
    protected BillStatusCodeEnum billstatuscode;
    // COUNT is kept as text, so a value such as "12" passes through unparsed, and any range or
    // format check is left to callers.
    @XmlElement(name = "COUNT", required = true)
    protected String count;

    public BillStatusCodeEnum getBILLSTATUSCODE() {
        return billstatuscode;
    }

    public void setBILLSTATUSCODE(BillStatusCodeEnum value) {
        this.billstatuscode = value;
    }

    public String getCOUNT() {
        return count;
    }

    public void setCOUNT(String value) {
        this.count = value;
    }

}
