/*
 * Requests an investment account's statement closing information. The account is required, and an
 * optional start date, end date and image flag narrow the request. Fields are bound directly and
 * written in the order account, start, end, image flag.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementEndRequest", propOrder = {"invacctfrom", "dtstart", "dtend", "incstmtimg"})
public class InvestmentStatementEndRequest {
    // Dates are raw text with no parsing, so nothing here checks that DTSTART comes before DTEND;
    // a null date is left out.
    @XmlElement(name = "DTEND")
    protected String dtend;
    @XmlElement(name = "DTSTART")
    protected String dtstart;
    @XmlElement(name = "INCSTMTIMG")
    protected BooleanType incstmtimg;
    @XmlElement(name = "INVACCTFROM", required = true)
    protected InvestmentAccount invacctfrom;

    public InvestmentAccount getINVACCTFROM() {
        return this.invacctfrom;
    }

    public void setINVACCTFROM(InvestmentAccount value) {
        this.invacctfrom = value;
    }

    public String getDTSTART() {
        return this.dtstart;
    }

    public void setDTSTART(String value) {
        this.dtstart = value;
    }

    public String getDTEND() {
        return this.dtend;
    }

    public void setDTEND(String value) {
        this.dtend = value;
    }

    public BooleanType getINCSTMTIMG() {
        return this.incstmtimg;
    }

    public void setINCSTMTIMG(BooleanType value) {
        this.incstmtimg = value;
    }
}
