/*
 * Uses the same MAIL, SRVRTID and PMTINFO elements, in the same order, as the mail request, so
 * both directions share one message shape.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentMailResponse", propOrder = {
    "mail",
    "srvrtid",
    "pmtinfo"
})
public class PaymentMailResponse {

    // Required in the schema sense, yet null on a new instance until setMAIL is called.
    @XmlElement(name = "MAIL", required = true)
    protected Mail mail;
    @XmlElement(name = "SRVRTID")
    protected String srvrtid;
    @XmlElement(name = "PMTINFO")
    protected PaymentInfo pmtinfo;

    public Mail getMAIL() {
        return mail;
    }

    public void setMAIL(Mail value) {
        this.mail = value;
    }

    public String getSRVRTID() {
        return srvrtid;
    }

    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

    public PaymentInfo getPMTINFO() {
        return pmtinfo;
    }

    public void setPMTINFO(PaymentInfo value) {
        this.pmtinfo = value;
    }

}
