/*
 * Answers a statement closing request with the default currency, the account and one or more
 * closing records, written in that order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementEndResponse", propOrder = {"curdef", "invacctfrom", "invclosing"})
public class InvestmentStatementEndResponse {
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "INVACCTFROM", required = true)
    protected InvestmentAccount invacctfrom;
    // This element repeats: each INVCLOSING in the XML becomes one list entry, in document order.
    @XmlElement(name = "INVCLOSING", required = true)
    protected List<InvestmentClosing> invclosing;

    public CurrencyEnum getCURDEF() {
        return this.curdef;
    }

    public void setCURDEF(CurrencyEnum value) {
        this.curdef = value;
    }

    public InvestmentAccount getINVACCTFROM() {
        return this.invacctfrom;
    }

    public void setINVACCTFROM(InvestmentAccount value) {
        this.invacctfrom = value;
    }

    // Builds the list on first call and returns the live list, so entries are added through it;
    // after this call the field is never null.
    public List<InvestmentClosing> getINVCLOSING() {
        if (this.invclosing == null) {
            this.invclosing = new ArrayList<>();
        }
        return this.invclosing;
    }
}
