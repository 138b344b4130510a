/*
 * Maps a payee request element onto fields that JAXB reads and writes directly, emitting PAYEEID,
 * PAYEE, BANKACCTTO and the PAYACCT strings in the order the propOrder list fixes.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayeeRequest", propOrder = {
    "payeeid",
    "payee",
    "bankacctto",
    "payacct"
})
public class PayeeRequest
    extends AbstractPayeeRequest
{

    @XmlElement(name = "PAYEEID")
    protected String payeeid;
    @XmlElement(name = "PAYEE")
    protected Payee payee;
    @XmlElement(name = "BANKACCTTO")
    protected BankAccount bankacctto;
    // Required in the schema sense only; nothing here checks that at least one entry exists.
    @XmlElement(name = "PAYACCT", required = true)
    protected List<String> payacct;

    public String getPAYEEID() {
        return payeeid;
    }

    public void setPAYEEID(String value) {
        this.payeeid = value;
    }

    public Payee getPAYEE() {
        return payee;
    }

    public void setPAYEE(Payee value) {
        this.payee = value;
    }

    public BankAccount getBANKACCTTO() {
        return bankacctto;
    }

    public void setBANKACCTTO(BankAccount value) {
        this.bankacctto = value;
    }

    // Creates the list on first call and returns the live list; there is no setter, so callers add
    // account strings through it.
    public List<String> getPAYACCT() {
        if (payacct == null) {
            payacct = new ArrayList<>();
        }
        return this.payacct;
    }

}
