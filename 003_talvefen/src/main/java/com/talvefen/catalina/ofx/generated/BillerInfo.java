/*
 * Describes one biller as a JAXB bean of twenty fields: identity and address text, SIC and PHONE,
 * an optional nested PaymentInstruments, and optional ACCTFORMAT, ACCTEDITMASK, HELPMESSAGE,
 * RESTRICT, LOGO, VALIDATE and BILLERINFOURL strings. JAXB binds the fields directly, and the
 * propOrder list, not the field declarations, fixes the element order on output. The accessors
 * only read and write the fields.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every bound field must appear in propOrder, and every listed name must exist; adding a field
 * without listing it, or listing a name with no field, makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillerInfo", propOrder = {
    "billpub",
    "billerid",
    "name",
    "addr1",
    "addr2",
    "addr3",
    "city",
    "state",
    "postalcode",
    "country",
    "sic",
    "phone",
    "paymentinstruments",
    "acctformat",
    "accteditmask",
    "helpmessage",
    "restrict",
    "logo",
    "validate",
    "billerinfourl"
})
public class BillerInfo {

    // Ten elements are declared required: BILLPUB through PHONE, except ADDR2 and ADDR3. This only
    // affects the schema, so any of these fields may still be null at run time.
    @XmlElement(name = "BILLPUB", required = true)
    protected String billpub;
    @XmlElement(name = "BILLERID", required = true)
    protected String billerid;
    @XmlElement(name = "NAME", required = true)
    protected String name;
    @XmlElement(name = "ADDR1", required = true)
    protected String addr1;
    // ADDR2 and ADDR3 are optional and come between ADDR1 and CITY on output; a one-line address
    // leaves both null, and null elements are left out when marshalling.
    @XmlElement(name = "ADDR2")
    protected String addr2;
    @XmlElement(name = "ADDR3")
    protected String addr3;
    @XmlElement(name = "CITY", required = true)
    protected String city;
    @XmlElement(name = "STATE", required = true)
    protected String state;
    @XmlElement(name = "POSTALCODE", required = true)
    protected String postalcode;
    @XmlElement(name = "COUNTRY", required = true)
    protected String country;
    // SIC is held as a String, so whatever text arrives, including any leading zeros, is stored
    // unchanged and never validated here.
    @XmlElement(name = "SIC", required = true)
    protected String sic;
    @XmlElement(name = "PHONE", required = true)
    protected String phone;
    // This is the only nested object in the class; it is optional, so getPAYMENTINSTRUMENTS
    // returns null when the element is absent.
    @XmlElement(name = "PAYMENTINSTRUMENTS")
    protected PaymentInstruments paymentinstruments;
    // All fields from ACCTFORMAT to BILLERINFOURL are optional plain strings; a null one is simply
    // omitted from the output.
    @XmlElement(name = "ACCTFORMAT")
    protected String acctformat;
    @XmlElement(name = "ACCTEDITMASK")
    protected String accteditmask;
    @XmlElement(name = "HELPMESSAGE")
    protected String helpmessage;
    @XmlElement(name = "RESTRICT")
    protected String restrict;
    @XmlElement(name = "LOGO")
    protected String logo;
    @XmlElement(name = "VALIDATE")
    protected String validate;
    @XmlElement(name = "BILLERINFOURL")
    protected String billerinfourl;

    public String getBILLPUB() {
        return billpub;
    }

    public void setBILLPUB(String value) {
        this.billpub = value;
    }

    public String getBILLERID() {
        return billerid;
    }

    public void setBILLERID(String value) {
        this.billerid = value;
    }

    public String getNAME() {
        return name;
    }

    public void setNAME(String value) {
        this.name = value;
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

    public String getCOUNTRY() {
        return country;
    }

    public void setCOUNTRY(String value) {
        this.country = value;
    }

    public String getSIC() {
        return sic;
    }

    public void setSIC(String value) {
        this.sic = value;
    }

    public String getPHONE() {
        return phone;
    }

    public void setPHONE(String value) {
        this.phone = value;
    }

    public PaymentInstruments getPAYMENTINSTRUMENTS() {
        return paymentinstruments;
    }

    // The setter stores the reference it is given without copying, so later changes to that
    // PaymentInstruments object show up through this biller.
    public void setPAYMENTINSTRUMENTS(PaymentInstruments value) {
        this.paymentinstruments = value;
    }

    public String getACCTFORMAT() {
        return acctformat;
    }

    public void setACCTFORMAT(String value) {
        this.acctformat = value;
    }

    public String getACCTEDITMASK() {
        return accteditmask;
    }

    public void setACCTEDITMASK(String value) {
        this.accteditmask = value;
    }

    public String getHELPMESSAGE() {
        return helpmessage;
    }

    public void setHELPMESSAGE(String value) {
        this.helpmessage = value;
    }

    public String getRESTRICT() {
        return restrict;
    }

    public void setRESTRICT(String value) {
        this.restrict = value;
    }

    public String getLOGO() {
        return logo;
    }

    public void setLOGO(String value) {
        this.logo = value;
    }

    public String getVALIDATE() {
        return validate;
    }

    public void setVALIDATE(String value) {
        this.validate = value;
    }

    public String getBILLERINFOURL() {
        return billerinfourl;
    }

    public void setBILLERINFOURL(String value) {
        this.billerinfourl = value;
    }

}
