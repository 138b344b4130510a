/*
 * Pairs a BILLPUB value with a BILLID value as a JAXB bean, bound by field and written in that
 * order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillPubInfo", propOrder = {
    "billpub",
    "billid"
})
public class BillPubInfo {

    // Both elements are declared required, but that only shapes the schema; nothing here checks
    // it, so either field can still be null.
    @XmlElement(name = "BILLPUB", required = true)
    protected String billpub;
    @XmlElement(name = "BILLID", required = true)
    protected String billid;

    public String getBILLPUB() {
        return billpub;
    }

    public void setBILLPUB(String value) {
        this.billpub = value;
    }

    public String getBILLID() {
        return billid;
    }

    public void setBILLID(String value) {
        this.billid = value;
    }

}
