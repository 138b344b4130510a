package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Field binding, with child order PROCDAYSOFF, CANSUPPORTIMAGES, PROCENDTM. All three are marked
 * required, but nothing here enforces that.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDirProfile", propOrder = {"procdaysoff", "cansupportimages", "procendtm"})
public class PresentmentDirProfile {

    // A repeated element, one DaysEnum per PROCDAYSOFF child. Duplicate entries are kept as they
    // are.
    @XmlElement(name = "PROCDAYSOFF", required = true)
    protected List<DaysEnum> procdaysoff;
    @XmlElement(name = "CANSUPPORTIMAGES", required = true)
    protected BooleanType cansupportimages;
    // The time is kept as an unparsed string, in whatever format the document carried.
    @XmlElement(name = "PROCENDTM", required = true)
    protected String procendtm;

    /**
     * Gets the value of the procdaysoff property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the procdaysoff property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPROCDAYSOFF().add(newItem);
     * </pre>
     *
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DaysEnum }
     */
    public List<DaysEnum> getPROCDAYSOFF() {
        // Lazily creates and stores the list, so it is never null. An empty list writes no
        // PROCDAYSOFF elements.
        if (procdaysoff == null) {
            procdaysoff = new ArrayList<DaysEnum>();
        }
        return this.procdaysoff;
    }

    /**
     * Gets the value of the cansupportimages property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getCANSUPPORTIMAGES() {
        return cansupportimages;
    }

    /**
     * Sets the value of the cansupportimages property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setCANSUPPORTIMAGES(BooleanType value) {
        this.cansupportimages = value;
    }

    /**
     * Gets the value of the procendtm property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPROCENDTM() {
        return procendtm;
    }

    /**
     * Sets the value of the procendtm property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPROCENDTM(String value) {
        this.procendtm = value;
    }

}
