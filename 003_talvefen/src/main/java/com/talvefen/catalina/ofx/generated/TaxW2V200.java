/*
 * Binds the TaxW2_V200 element for JAXB as a mutable bean extending AbstractTaxW2; JAXB fills and
 * reads the annotated fields directly in propOrder order, and callers use the accessors. EMPLOYER
 * and EMPLOYEE are nested objects, eleven values are Strings holding the element text, and four
 * flags use BooleanType. The four repeating parts, CODES, OTHER, STATEINFO and LOCALINFO, are
 * lists with lazy getters and no setters. They are filled by adding to the list the getter
 * returns.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * With FIELD access, the getter names play no part in binding. propOrder lists the lowercase field
 * names and fixes the output order, so a non-null EMPLOYER is written first and any LOCALINFO
 * entries last. A field name missing from this list makes JAXB reject the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxW2_V200", propOrder = {
    "employer",
    "employee",
    "wages",
    "fedtaxwh",
    "sswages",
    "sstaxwh",
    "medicarewages",
    "medicaretaxwh",
    "sstips",
    "allocatedtips",
    "advancedeic",
    "depcarebenefit",
    "nonqualplan",
    "codes",
    "other",
    "statutory",
    "retirementplan",
    "thirdpartysickpay",
    "deferredcomp",
    "stateinfo",
    "localinfo"
})
public class TaxW2V200
    extends AbstractTaxW2
{

    // Required in the mapping only: setEMPLOYER and setEMPLOYEE accept null, and a null object is
    // omitted when marshalling.
    @XmlElement(name = "EMPLOYER", required = true)
    protected Employer employer;
    @XmlElement(name = "EMPLOYEE", required = true)
    protected Employee employee;
    // Values from WAGES through NONQUALPLAN stay as text, so a value such as 1234.50 is written
    // back exactly as read. This class does no numeric parsing or rounding.
    @XmlElement(name = "WAGES")
    protected String wages;
    @XmlElement(name = "FEDTAXWH")
    protected String fedtaxwh;
    @XmlElement(name = "SSWAGES")
    protected String sswages;
    @XmlElement(name = "SSTAXWH")
    protected String sstaxwh;
    @XmlElement(name = "MEDICAREWAGES")
    protected String medicarewages;
    @XmlElement(name = "MEDICARETAXWH")
    protected String medicaretaxwh;
    @XmlElement(name = "SSTIPS")
    protected String sstips;
    @XmlElement(name = "ALLOCATEDTIPS")
    protected String allocatedtips;
    @XmlElement(name = "ADVANCEDEIC")
    protected String advancedeic;
    @XmlElement(name = "DEPCAREBENEFIT")
    protected String depcarebenefit;
    @XmlElement(name = "NONQUALPLAN")
    protected String nonqualplan;
    // Each Codes entry becomes one CODES element. An empty list writes none, even though required
    // = true.
    @XmlElement(name = "CODES", required = true)
    protected List<Codes> codes;
    @XmlElement(name = "OTHER", required = true)
    protected List<Other> other;
    // The BooleanType flags keep three states: null when the element is absent, otherwise the
    // parsed value.
    @XmlElement(name = "STATUTORY")
    protected BooleanType statutory;
    @XmlElement(name = "RETIREMENTPLAN")
    protected BooleanType retirementplan;
    @XmlElement(name = "THIRDPARTYSICKPAY")
    protected BooleanType thirdpartysickpay;
    @XmlElement(name = "DEFERREDCOMP")
    protected BooleanType deferredcomp;
    @XmlElement(name = "STATEINFO", required = true)
    protected List<StateInfo> stateinfo;
    @XmlElement(name = "LOCALINFO", required = true)
    protected List<LocalInfo> localinfo;


    public Employer getEMPLOYER() {
        return employer;
    }


    public void setEMPLOYER(Employer value) {
        this.employer = value;
    }


    public Employee getEMPLOYEE() {
        return employee;
    }


    public void setEMPLOYEE(Employee value) {
        this.employee = value;
    }


    public String getWAGES() {
        return wages;
    }


    public void setWAGES(String value) {
        this.wages = value;
    }


    public String getFEDTAXWH() {
        return fedtaxwh;
    }


    public void setFEDTAXWH(String value) {
        this.fedtaxwh = value;
    }


    public String getSSWAGES() {
        return sswages;
    }


    public void setSSWAGES(String value) {
        this.sswages = value;
    }


    public String getSSTAXWH() {
        return sstaxwh;
    }


    public void setSSTAXWH(String value) {
        this.sstaxwh = value;
    }


    public String getMEDICAREWAGES() {
        return medicarewages;
    }


    public void setMEDICAREWAGES(String value) {
        this.medicarewages = value;
    }


    public String getMEDICARETAXWH() {
        return medicaretaxwh;
    }


    public void setMEDICARETAXWH(String value) {
        this.medicaretaxwh = value;
    }


    public String getSSTIPS() {
        return sstips;
    }


    public void setSSTIPS(String value) {
        this.sstips = value;
    }


    public String getALLOCATEDTIPS() {
        return allocatedtips;
    }


    public void setALLOCATEDTIPS(String value) {
        this.allocatedtips = value;
    }


    public String getADVANCEDEIC() {
        return advancedeic;
    }


    public void setADVANCEDEIC(String value) {
        this.advancedeic = value;
    }


    public String getDEPCAREBENEFIT() {
        return depcarebenefit;
    }


    public void setDEPCAREBENEFIT(String value) {
        this.depcarebenefit = value;
    }


    public String getNONQUALPLAN() {
        return nonqualplan;
    }


    public void setNONQUALPLAN(String value) {
        this.nonqualplan = value;
    }


    // Creates the list only while the field is still null, so a list filled by unmarshalling is
    // returned as is. The result is the field itself, so getCODES().add(c) adds a CODES element to
    // the output.
    public List<Codes> getCODES() {
        if (codes == null) {
            codes = new ArrayList<Codes>();
        }
        return this.codes;
    }


    // Uses the same lazy pattern for OTHER. Repeated calls return one shared list instance, so
    // entries added through any earlier call are kept.
    public List<Other> getOTHER() {
        if (other == null) {
            other = new ArrayList<Other>();
        }
        return this.other;
    }


    public BooleanType getSTATUTORY() {
        return statutory;
    }


    public void setSTATUTORY(BooleanType value) {
        this.statutory = value;
    }


    public BooleanType getRETIREMENTPLAN() {
        return retirementplan;
    }


    public void setRETIREMENTPLAN(BooleanType value) {
        this.retirementplan = value;
    }


    public BooleanType getTHIRDPARTYSICKPAY() {
        return thirdpartysickpay;
    }


    public void setTHIRDPARTYSICKPAY(BooleanType value) {
        this.thirdpartysickpay = value;
    }


    public BooleanType getDEFERREDCOMP() {
        return deferredcomp;
    }


    public void setDEFERREDCOMP(BooleanType value) {
        this.deferredcomp = value;
    }


    // Lazily created STATEINFO list. Its entries are written in list order after DEFERREDCOMP and
    // before any LOCALINFO entry.
    public List<StateInfo> getSTATEINFO() {
        if (stateinfo == null) {
            stateinfo = new ArrayList<StateInfo>();
        }
        return this.stateinfo;
    }


    // Lazily created LOCALINFO list. As the last name in propOrder, its elements close the
    // TaxW2_V200 element on output.
    public List<LocalInfo> getLOCALINFO() {
        if (localinfo == null) {
            localinfo = new ArrayList<LocalInfo>();
        }
        return this.localinfo;
    }

}
