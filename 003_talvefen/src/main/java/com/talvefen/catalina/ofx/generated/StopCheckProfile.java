/*
 * Carries stop-check processing settings, with every element declared required. JAXB binds the
 * protected fields directly in propOrder sequence. PROCDAYSOFF is a repeated element held as a
 * list with no setter, so callers fill it through the live list returned by getPROCDAYSOFF.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StopCheckProfile", propOrder = {
        "procdaysoff",
        "procendtm",
        "canuserange",
        "canusedesc",
        "stpchkfee"
})
public class StopCheckProfile {

    @XmlElement(name = "PROCDAYSOFF", required = true)
    protected List<DaysEnum> procdaysoff;
    @XmlElement(name = "PROCENDTM", required = true)
    protected String procendtm;
    @XmlElement(name = "CANUSERANGE", required = true)
    protected BooleanType canuserange;
    @XmlElement(name = "CANUSEDESC", required = true)
    protected BooleanType canusedesc;
    // The fee is raw text and is not parsed.
    @XmlElement(name = "STPCHKFEE", required = true)
    protected String stpchkfee;

    // Lazily creates an empty list on the first call so callers never get null. Each entry added
    // to the returned list marshals as one PROCDAYSOFF element, and an empty list writes none even
    // though the element is declared required.
    public List<DaysEnum> getPROCDAYSOFF() {
        if (procdaysoff == null) {
            procdaysoff = new ArrayList<DaysEnum>();
        }
        return procdaysoff;
    }

    public String getPROCENDTM() {
        return procendtm;
    }

    public void setPROCENDTM(String value) {
        this.procendtm = value;
    }

    public BooleanType getCANUSERANGE() {
        return canuserange;
    }

    public void setCANUSERANGE(BooleanType value) {
        this.canuserange = value;
    }

    public BooleanType getCANUSEDESC() {
        return canusedesc;
    }

    public void setCANUSEDESC(BooleanType value) {
        this.canusedesc = value;
    }

    public String getSTPCHKFEE() {
        return stpchkfee;
    }

    public void setSTPCHKFEE(String value) {
        this.stpchkfee = value;
    }

}
