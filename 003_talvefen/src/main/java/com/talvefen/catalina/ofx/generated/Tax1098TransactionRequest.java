/*
 * One transaction in a Tax1098RequestMessageSetV1 list: a required TRNUID, optional CLTCOOKIE and
 * TAN text, and the required Tax1098Request body, marshalled in that order. It extends no base
 * type, so these identifiers are plain fields here.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1098TransactionRequest", propOrder = {
        "trnuid",
        "cltcookie",
        "tan",
        "tax1098RQ"
})
public class Tax1098TransactionRequest {
    // Required by the annotation only; the setter takes null without complaint.
    @XmlElement(name = "TRNUID", required = true)
    protected String trnuid;
    @XmlElement(name = "CLTCOOKIE")
    protected String cltcookie;
    @XmlElement(name = "TAN")
    protected String tan;
    // The request body is marshalled last, after the identifier fields, per propOrder.
    @XmlElement(name = "TAX1098RQ", required = true)
    protected Tax1098Request tax1098RQ;

    public String getTRNUID() {
        return trnuid;
    }

    public void setTRNUID(String value) {
        this.trnuid = value;
    }

    public String getCLTCOOKIE() {
        return cltcookie;
    }

    public void setCLTCOOKIE(String value) {
        this.cltcookie = value;
    }

    public String getTAN() {
        return tan;
    }

    public void setTAN(String value) {
        this.tan = value;
    }

    public Tax1098Request getTAX1098RQ() {
        return tax1098RQ;
    }

    public void setTAX1098RQ(Tax1098Request value) {
        this.tax1098RQ = value;
    }
}
