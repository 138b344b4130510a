/*
 * Holds one payment-status record as a JAXB bean, with a server id, a required
 * BillPaymentstatusCodeEnum code, a required DTEFF value and an optional StatusModBYEnum. JAXB
 * reads and writes the four fields directly and emits them in propOrder order, and the accessors
 * just get and set them.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB binds the protected fields, not the getters, so every name in propOrder
 * must match a field exactly or JAXB context creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillPaymentstatus", propOrder = {
    "srvrtid",
    "billpmtstatuscode",
    "dteff",
    "statusmodby"
})
public class BillPaymentstatus {

    @XmlElement(name = "SRVRTID")
    protected String srvrtid;
    @XmlElement(name = "BILLPMTSTATUSCODE", required = true)
    protected BillPaymentstatusCodeEnum billpmtstatuscode;
    // DTEFF is kept as unparsed text, so no format is checked here, and the required flag does not
    // stop it from being null.
    @XmlElement(name = "DTEFF", required = true)
    protected String dteff;
    @XmlElement(name = "STATUSMODBY")
    protected StatusModBYEnum statusmodby;

    public String getSRVRTID() {
        return srvrtid;
    }

    public void setSRVRTID(String value) {
        this.srvrtid = value;
    }

    public BillPaymentstatusCodeEnum getBILLPMTSTATUSCODE() {
        return billpmtstatuscode;
    }

    public void setBILLPMTSTATUSCODE(BillPaymentstatusCodeEnum value) {
        this.billpmtstatuscode = value;
    }

    public String getDTEFF() {
        return dteff;
    }

    public void setDTEFF(String value) {
        this.dteff = value;
    }

    public StatusModBYEnum getSTATUSMODBY() {
        return statusmodby;
    }

    public void setSTATUSMODBY(StatusModBYEnum value) {
        this.statusmodby = value;
    }

}
