/*
 * Body of a stop-check reply: account, default currency, fee text and a list of StopCheckNumber
 * entries, bound by JAXB on the fields in propOrder sequence. StopCheckTransactionResponse wraps
 * one of these. The list has no setter; getSTPCHKNUM exposes the live list.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StopCheckResponse", propOrder = {
        "curdef",
        "bankacctfrom",
        "stpchknum",
        "fee",
        "feemsg"
})
public class StopCheckResponse {

    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "BANKACCTFROM", required = true)
    protected BankAccount bankacctfrom;
    @XmlElement(name = "STPCHKNUM", required = true)
    protected List<StopCheckNumber> stpchknum;
    // The fee is kept as raw text, with no numeric check.
    @XmlElement(name = "FEE", required = true)
    protected String fee;
    @XmlElement(name = "FEEMSG", required = true)
    protected String feemsg;

    public CurrencyEnum getCURDEF() {
        return curdef;
    }

    public void setCURDEF(CurrencyEnum value) {
        this.curdef = value;
    }

    public BankAccount getBANKACCTFROM() {
        return bankacctfrom;
    }

    public void setBANKACCTFROM(BankAccount value) {
        this.bankacctfrom = value;
    }

    // Returns the same list on each call, created empty on first use, so adding to it changes this
    // response. For example, two adds marshal as two STPCHKNUM elements.
    public List<StopCheckNumber> getSTPCHKNUM() {
        if (stpchknum == null) {
            stpchknum = new ArrayList<StopCheckNumber>();
        }
        return stpchknum;
    }

    public String getFEE() {
        return fee;
    }

    public void setFEE(String value) {
        this.fee = value;
    }

    public String getFEEMSG() {
        return feemsg;
    }

    public void setFEEMSG(String value) {
        this.feemsg = value;
    }

}
