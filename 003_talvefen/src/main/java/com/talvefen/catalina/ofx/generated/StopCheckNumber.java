/*
 * One entry in StopCheckResponse's STPCHKNUM list, in which only CHECKNUM and CHKSTATUS are
 * declared required. JAXB reads and writes the protected fields directly and emits the elements in
 * propOrder sequence, while the accessors only pass values through. Every setter accepts null,
 * including those for the required elements.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StopCheckNumber", propOrder = {
        "checknum",
        "name",
        "dtuser",
        "trnamt",
        "chkstatus",
        "chkerror",
        "currency",
        "origcurrency"
})
public class StopCheckNumber {

    // The check number is text, so leading zeros pass through unmarshalling and marshalling
    // unchanged.
    @XmlElement(name = "CHECKNUM", required = true)
    protected String checknum;
    @XmlElement(name = "NAME")
    protected String name;
    // Kept as unparsed text; its format is not checked here.
    @XmlElement(name = "DTUSER")
    protected String dtuser;
    // Amount as raw text: no numeric validation, scale or rounding is applied.
    @XmlElement(name = "TRNAMT")
    protected String trnamt;
    @XmlElement(name = "CHKSTATUS", required = true)
    protected String chkstatus;
    @XmlElement(name = "CHKERROR")
    protected String chkerror;
    // CURRENCY and ORIGCURRENCY are independent optional elements; both may be set, since nothing
    // here makes them exclusive.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "ORIGCURRENCY")
    protected Currency origcurrency;

    public String getCHECKNUM() {
        return checknum;
    }

    public void setCHECKNUM(String value) {
        this.checknum = value;
    }

    public String getNAME() {
        return name;
    }

    public void setNAME(String value) {
        this.name = value;
    }

    public String getDTUSER() {
        return dtuser;
    }

    public void setDTUSER(String value) {
        this.dtuser = value;
    }

    public String getTRNAMT() {
        return trnamt;
    }

    public void setTRNAMT(String value) {
        this.trnamt = value;
    }

    public String getCHKSTATUS() {
        return chkstatus;
    }

    public void setCHKSTATUS(String value) {
        this.chkstatus = value;
    }

    public String getCHKERROR() {
        return chkerror;
    }

    public void setCHKERROR(String value) {
        this.chkerror = value;
    }

    public Currency getCURRENCY() {
        return currency;
    }

    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    public Currency getORIGCURRENCY() {
        return origcurrency;
    }

    public void setORIGCURRENCY(Currency value) {
        this.origcurrency = value;
    }

}
