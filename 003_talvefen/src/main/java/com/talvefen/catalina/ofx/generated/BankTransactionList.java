package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for BankTransactionList complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankTransactionList", propOrder = {
    "dtstart",
    "dtend",
    "stmttrn"
})
public class BankTransactionList {

    // Both dates are kept as the raw OFX text. No parsing or time zone handling happens here.
    @XmlElement(name = "DTSTART", required = true)
    protected String dtstart;
    @XmlElement(name = "DTEND", required = true)
    protected String dtend;
    // Holds one entry per STMTTRN, in document order.
    @XmlElement(name = "STMTTRN")
    protected List<StatementTransaction> stmttrn;

    /**
     * Gets the value of the dtstart property.
     */
    public String getDTSTART() {
        return dtstart;
    }

    /**
     * Sets the value of the dtstart property.
     */
    public void setDTSTART(String value) {
        this.dtstart = value;
    }

    /**
     * Gets the value of the dtend property.
     */
    public String getDTEND() {
        return dtend;
    }

    /**
     * Sets the value of the dtend property.
     */
    public void setDTEND(String value) {
        this.dtend = value;
    }

    /**
     * Gets the value of the stmttrn property. The live list is returned, so there is no
     * setter: items are added to the returned list.
     */
    public List<StatementTransaction> getSTMTTRN() {
        // The list is created on first use, so callers never get null and a list without
        // transactions reads as empty.
        if (stmttrn == null) {
            stmttrn = new ArrayList<StatementTransaction>();
        }
        return this.stmttrn;
    }

}
