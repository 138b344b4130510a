/*
 * Maps the Tax1099R_V100 element onto Java fields for JAXB, which marshals and unmarshals them
 * directly in the propOrder sequence. Scalar values have plain getter/setter pairs over Strings,
 * BooleanType flags and address and ID objects, and nothing here converts or validates them. The
 * three repeating elements, DISTCODE, STTAXWHAGG and LCLTAXWHAGG, have no setters. Callers add
 * entries to the list the getter returns, and JAXB fills the same fields during unmarshalling.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Element order on output follows this list, with each repeating element written as a consecutive
 * run at its position; for example, every DISTCODE comes before IRASEPSIMP. Each name must match a
 * field exactly, or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1099R_V100", propOrder = {
    "grossdist",
    "taxamt",
    "taxamtnd",
    "totaldist",
    "capgain",
    "fedtaxwh",
    "empcontins",
    "netunapemp",
    "distcode",
    "irasepsimp",
    "annctrctdist",
    "annctrctper",
    "pertotdist",
    "totempcont",
    "sttaxwhagg",
    "lcltaxwhagg",
    "payeraddr",
    "payerid",
    "recaddr",
    "recid",
    "recacct"
})
public class Tax1099RV100
    extends AbstractTaxForm1099
{

    @XmlElement(name = "GROSSDIST")
    protected String grossdist;
    @XmlElement(name = "TAXAMT")
    protected String taxamt;
    // TAXAMTND, TOTALDIST and IRASEPSIMP are BooleanType objects, so null means the element was
    // absent rather than false.
    @XmlElement(name = "TAXAMTND")
    protected BooleanType taxamtnd;
    @XmlElement(name = "TOTALDIST")
    protected BooleanType totaldist;
    @XmlElement(name = "CAPGAIN")
    protected String capgain;
    @XmlElement(name = "FEDTAXWH")
    protected String fedtaxwh;
    @XmlElement(name = "EMPCONTINS")
    protected String empcontins;
    @XmlElement(name = "NETUNAPEMP")
    protected String netunapemp;
    // The List field yields one DISTCODE element per entry. required = true is not enforced here,
    // so an empty or null list simply writes no DISTCODE element.
    @XmlElement(name = "DISTCODE", required = true)
    protected List<String> distcode;
    @XmlElement(name = "IRASEPSIMP")
    protected BooleanType irasepsimp;
    @XmlElement(name = "ANNCTRCTDIST")
    protected String annctrctdist;
    @XmlElement(name = "ANNCTRCTPER")
    protected String annctrctper;
    @XmlElement(name = "PERTOTDIST")
    protected String pertotdist;
    @XmlElement(name = "TOTEMPCONT")
    protected String totempcont;
    @XmlElement(name = "STTAXWHAGG", required = true)
    protected List<StateTaxWithheldAggregate> sttaxwhagg;
    @XmlElement(name = "LCLTAXWHAGG", required = true)
    protected List<LocalTaxWithheldAggregate> lcltaxwhagg;
    // PAYERADDR, PAYERID and RECID are required in the mapping only. A null passed to one of their
    // setters is omitted on output rather than rejected.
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


    public String getGROSSDIST() {
        return grossdist;
    }


    public void setGROSSDIST(String value) {
        this.grossdist = value;
    }


    public String getTAXAMT() {
        return taxamt;
    }


    public void setTAXAMT(String value) {
        this.taxamt = value;
    }


    public BooleanType getTAXAMTND() {
        return taxamtnd;
    }


    public void setTAXAMTND(BooleanType value) {
        this.taxamtnd = value;
    }


    public BooleanType getTOTALDIST() {
        return totaldist;
    }


    public void setTOTALDIST(BooleanType value) {
        this.totaldist = value;
    }


    public String getCAPGAIN() {
        return capgain;
    }


    public void setCAPGAIN(String value) {
        this.capgain = value;
    }


    public String getFEDTAXWH() {
        return fedtaxwh;
    }


    public void setFEDTAXWH(String value) {
        this.fedtaxwh = value;
    }


    public String getEMPCONTINS() {
        return empcontins;
    }


    public void setEMPCONTINS(String value) {
        this.empcontins = value;
    }


    public String getNETUNAPEMP() {
        return netunapemp;
    }


    public void setNETUNAPEMP(String value) {
        this.netunapemp = value;
    }


    // Creates the list on first use so callers never get null, then returns the field itself.
    // Adding to the result, as in getDISTCODE().add(x), changes what is marshalled, and repeated
    // calls return the same list. With no setter, this is the only way to populate the field
    // outside unmarshalling.
    public List<String> getDISTCODE() {
        if (distcode == null) {
            distcode = new ArrayList<String>();
        }
        return this.distcode;
    }


    public BooleanType getIRASEPSIMP() {
        return irasepsimp;
    }


    public void setIRASEPSIMP(BooleanType value) {
        this.irasepsimp = value;
    }


    public String getANNCTRCTDIST() {
        return annctrctdist;
    }


    public void setANNCTRCTDIST(String value) {
        this.annctrctdist = value;
    }


    public String getANNCTRCTPER() {
        return annctrctper;
    }


    public void setANNCTRCTPER(String value) {
        this.annctrctper = value;
    }


    public String getPERTOTDIST() {
        return pertotdist;
    }


    public void setPERTOTDIST(String value) {
        this.pertotdist = value;
    }


    public String getTOTEMPCONT() {
        return totempcont;
    }


    public void setTOTEMPCONT(String value) {
        this.totempcont = value;
    }


    // Uses the same lazy creation as getDISTCODE. Each entry becomes one STTAXWHAGG element,
    // written after TOTEMPCONT and before the LCLTAXWHAGG run.
    public List<StateTaxWithheldAggregate> getSTTAXWHAGG() {
        if (sttaxwhagg == null) {
            sttaxwhagg = new ArrayList<StateTaxWithheldAggregate>();
        }
        return this.sttaxwhagg;
    }


    // Lazily created like the other list getters. An empty list produces no LCLTAXWHAGG elements,
    // despite required = true on the field.
    public List<LocalTaxWithheldAggregate> getLCLTAXWHAGG() {
        if (lcltaxwhagg == null) {
            lcltaxwhagg = new ArrayList<LocalTaxWithheldAggregate>();
        }
        return this.lcltaxwhagg;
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

}
