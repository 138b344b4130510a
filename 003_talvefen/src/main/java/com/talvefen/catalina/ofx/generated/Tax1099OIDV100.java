/*
 * Holds one Tax1099OID_V100 element as a JAXB-bound bean. JAXB reads and writes the thirteen
 * annotated fields directly, in the order that propOrder gives. Each getter/setter pair only reads
 * or replaces one field. Ten of the values are raw element text in Strings, so nothing here
 * parses, rounds or checks them. Instances are filled either by unmarshalling or by calling the
 * setters in any order.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the fields themselves, not the uppercase-named getters. propOrder
 * names those fields, so renaming a field without updating this list makes JAXB context creation
 * fail. Reordering the list changes the order of the child elements on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1099OID_V100", propOrder = {
    "origisdisc",
    "otherperint",
    "erlwithpen",
    "fedtaxwh",
    "description",
    "oidonustres",
    "investexp",
    "payeraddr",
    "payerid",
    "recaddr",
    "recid",
    "recacct",
    "tinnot"
})
public class Tax1099OIDV100
    extends AbstractTaxForm1099
{

    @XmlElement(name = "ORIGISDISC")
    protected String origisdisc;
    @XmlElement(name = "OTHERPERINT")
    protected String otherperint;
    @XmlElement(name = "ERLWITHPEN")
    protected String erlwithpen;
    @XmlElement(name = "FEDTAXWH")
    protected String fedtaxwh;
    @XmlElement(name = "DESCRIPTION")
    protected String description;
    @XmlElement(name = "OIDONUSTRES")
    protected String oidonustres;
    @XmlElement(name = "INVESTEXP")
    protected String investexp;
    // required = true marks PAYERADDR, PAYERID and RECID as mandatory in the mapping, but this
    // class does not enforce it. The setters accept null, and a null field is left out when
    // marshalling.
    @XmlElement(name = "PAYERADDR", required = true)
    protected PayerAddress payeraddr;
    @XmlElement(name = "PAYERID", required = true)
    protected String payerid;
    @XmlElement(name = "RECADDR")
    protected RecurringAddress recaddr;
    @XmlElement(name = "RECID", required = true)
    protected String recid;
    @XmlElement(name = "RECACCT")
    protected String recacct;
    // TINNOT is a BooleanType object rather than a Java boolean, so an absent element stays null
    // instead of reading as false.
    @XmlElement(name = "TINNOT")
    protected BooleanType tinnot;


    public String getORIGISDISC() {
        return origisdisc;
    }


    public void setORIGISDISC(String value) {
        this.origisdisc = value;
    }


    public String getOTHERPERINT() {
        return otherperint;
    }


    public void setOTHERPERINT(String value) {
        this.otherperint = value;
    }


    public String getERLWITHPEN() {
        return erlwithpen;
    }


    public void setERLWITHPEN(String value) {
        this.erlwithpen = value;
    }


    public String getFEDTAXWH() {
        return fedtaxwh;
    }


    public void setFEDTAXWH(String value) {
        this.fedtaxwh = value;
    }


    public String getDESCRIPTION() {
        return description;
    }


    public void setDESCRIPTION(String value) {
        this.description = value;
    }


    public String getOIDONUSTRES() {
        return oidonustres;
    }


    public void setOIDONUSTRES(String value) {
        this.oidonustres = value;
    }


    public String getINVESTEXP() {
        return investexp;
    }


    public void setINVESTEXP(String value) {
        this.investexp = value;
    }


    public PayerAddress getPAYERADDR() {
        return payeraddr;
    }


    public void setPAYERADDR(PayerAddress value) {
        this.payeraddr = value;
    }


    public String getPAYERID() {
        return payerid;
    }


    public void setPAYERID(String value) {
        this.payerid = value;
    }


    public RecurringAddress getRECADDR() {
        return recaddr;
    }


    public void setRECADDR(RecurringAddress value) {
        this.recaddr = value;
    }


    public String getRECID() {
        return recid;
    }


    public void setRECID(String value) {
        this.recid = value;
    }


    public String getRECACCT() {
        return recacct;
    }


    public void setRECACCT(String value) {
        this.recacct = value;
    }


    public BooleanType getTINNOT() {
        return tinnot;
    }


    public void setTINNOT(BooleanType value) {
        this.tinnot = value;
    }

}
