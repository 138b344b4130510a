package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds repeated PRESDIRMSGSETV1 entries, one for each version element present.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDirMessageSet", propOrder = {"presdirmsgsetv1"})
public class PresentmentDirMessageSet extends AbstractMessageSet {

    @XmlElement(name = "PRESDIRMSGSETV1", required = true)
    protected List<PresentmentDirMessageSetV1> presdirmsgsetv1;

    /**
     * Gets the value of the presdirmsgsetv1 property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the presdirmsgsetv1 property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRESDIRMSGSETV1().add(newItem);
     * </pre>
     *
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PresentmentDirMessageSetV1 }
     */
    public List<PresentmentDirMessageSetV1> getPRESDIRMSGSETV1() {
        // Never returns null. The empty list is stored on first access, and entries are added
        // through the returned list.
        if (presdirmsgsetv1 == null) {
            presdirmsgsetv1 = new ArrayList<>();
        }
        return this.presdirmsgsetv1;
    }

}
