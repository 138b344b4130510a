package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one or more PRESDETAIL elements. The required flag is not enforced, so an empty list
 * writes no PRESDETAIL at all.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDetailResponse", propOrder = {"presdetail"})
public class PresentmentDetailResponse {

    @XmlElement(name = "PRESDETAIL", required = true)
    protected List<PresentmentDetail> presdetail;

    /**
     * Gets the value of the presdetail property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the presdetail property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRESDETAIL().add(newItem);
     * </pre>
     *
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PresentmentDetail }
     */
    public List<PresentmentDetail> getPRESDETAIL() {
        // Creates the list on first use, so the getter never returns null. Callers fill it through
        // the returned reference.
        if (presdetail == null) {
            presdetail = new ArrayList<PresentmentDetail>();
        }
        return this.presdetail;
    }

}
