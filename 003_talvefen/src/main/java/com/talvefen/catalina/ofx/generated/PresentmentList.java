package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the repeated PRESBILLINFO entries in document order; the list order is the order written
 * out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentList", propOrder = {
    "presbillinfo"
})
public class PresentmentList {

    // Required in the schema, but an empty list marshals to no PRESBILLINFO elements, so the
    // requirement is not enforced by this class.
    @XmlElement(name = "PRESBILLINFO", required = true)
    protected List<PresentmentBillInfo> presbillinfo;

    /**
     * Gets the value of the presbillinfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the presbillinfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRESBILLINFO().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PresentmentBillInfo }
     * 
     * 
     */
    public List<PresentmentBillInfo> getPRESBILLINFO() {
        // Lazy creation keeps the returned list live: additions through the getter change what
        // gets marshalled, which is why no setter exists.
        if (presbillinfo == null) {
            presbillinfo = new ArrayList<PresentmentBillInfo>();
        }
        return this.presbillinfo;
    }

}
