package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for BillDetailRow complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillDetailRow", propOrder = {
    "cOrN"
})
public class BillDetailRow {

    // C and N elements are held together as JAXBElement values in a single list. The element name
    // stored in each item is the only way to tell them apart, and their interleaved order is kept.
    @XmlElementRefs({
        @XmlElementRef(name = "C", type = JAXBElement.class),
        @XmlElementRef(name = "N", type = JAXBElement.class)
    })
    protected List<JAXBElement<String>> cOrN;

    /**
     * Gets the value of the cOrN property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the bound object.
     * This is why there is not a <CODE>set</CODE> method for the cOrN property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCOrN().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link JAXBElement}
     * {@link JAXBElement}
     * 
     * 
     */
    public List<JAXBElement<String>> getCOrN() {
        // Returns the live list, created when first needed. The name of each item added here
        // decides whether it is written as C or N.
        if (cOrN == null) {
            cOrN = new ArrayList<JAXBElement<String>>();
        }
        return this.cOrN;
    }

}
