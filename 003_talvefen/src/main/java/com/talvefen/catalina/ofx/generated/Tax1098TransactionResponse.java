/*
 * One transaction reply in a Tax1098ResponseMessageSetV1 list: required TRNUID and STATUS,
 * optional CLTCOOKIE, and an optional Tax1098Response body, bound directly on the fields in
 * propOrder sequence.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1098TransactionResponse", propOrder = {
        "trnuid",
        "status",
        "cltcookie",
        "tax1098RS"
})
public class Tax1098TransactionResponse {
    @XmlElement(name = "TRNUID", required = true)
    protected String trnuid;
    // STATUS is required while TAX1098RS is optional, so a reply may carry a status with no body.
    @XmlElement(name = "STATUS", required = true)
    protected Status status;
    @XmlElement(name = "CLTCOOKIE")
    protected String cltcookie;
    // This may be null after unmarshalling, so check it before reading the body.
    @XmlElement(name = "TAX1098RS")
    protected Tax1098Response tax1098RS;

    public String getTRNUID() {
        return trnuid;
    }

    public void setTRNUID(String value) {
        this.trnuid = value;
    }

    public Status getSTATUS() {
        return status;
    }

    public void setSTATUS(Status value) {
        this.status = value;
    }

    public String getCLTCOOKIE() {
        return cltcookie;
    }

    public void setCLTCOOKIE(String value) {
        this.cltcookie = value;
    }

    public Tax1098Response getTAX1098RS() {
        return tax1098RS;
    }

    public void setTAX1098RS(Tax1098Response value) {
        this.tax1098RS = value;
    }
}
