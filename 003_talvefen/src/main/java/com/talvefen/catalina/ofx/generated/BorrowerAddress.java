/*
 * Holds a borrower name and an address of up to three lines plus city, state and postal code, as a
 * JAXB bean bound by field and written in propOrder order. Only BORROWERNAME is declared required.
 * Every address element may be absent, so every getter except getBORROWERNAME can return null,
 * even for a document that names the borrower.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BorrowerAddress", propOrder = {
    "borrowername",
    "addr1",
    "addr2",
    "addr3",
    "city",
    "state",
    "postalcode"
})
public class BorrowerAddress {

    // The required flag is a schema declaration only; the setter still accepts null.
    @XmlElement(name = "BORROWERNAME", required = true)
    protected String borrowername;
    // Unlike BillerInfo, ADDR1 is optional here, and there is no COUNTRY field, so code that
    // copies addresses between the two types must allow a null first line and has no country to
    // carry over.
    @XmlElement(name = "ADDR1")
    protected String addr1;
    @XmlElement(name = "ADDR2")
    protected String addr2;
    @XmlElement(name = "ADDR3")
    protected String addr3;
    @XmlElement(name = "CITY")
    protected String city;
    @XmlElement(name = "STATE")
    protected String state;
    @XmlElement(name = "POSTALCODE")
    protected String postalcode;

    public String getBORROWERNAME() {
        return borrowername;
    }

    public void setBORROWERNAME(String value) {
        this.borrowername = value;
    }

    public String getADDR1() {
        return addr1;
    }

    public void setADDR1(String value) {
        this.addr1 = value;
    }

    public String getADDR2() {
        return addr2;
    }

    public void setADDR2(String value) {
        this.addr2 = value;
    }

    public String getADDR3() {
        return addr3;
    }

    public void setADDR3(String value) {
        this.addr3 = value;
    }

    public String getCITY() {
        return city;
    }

    public void setCITY(String value) {
        this.city = value;
    }

    public String getSTATE() {
        return state;
    }

    public void setSTATE(String value) {
        this.state = value;
    }

    public String getPOSTALCODE() {
        return postalcode;
    }

    public void setPOSTALCODE(String value) {
        this.postalcode = value;
    }

}
