package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the PRESDLVMSGSETV1 children by field, not by accessor, so the lazy list creation in the
 * getter is bypassed during unmarshalling and the field is filled directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDlvMessageSet", propOrder = {
    "presdlvmsgsetv1"
})
public class PresentmentDlvMessageSet
    extends AbstractMessageSet
{

    // Marked required, yet the field stays null until the getter runs or unmarshalling adds an
    // element; nothing here checks that at least one entry exists.
    @XmlElement(name = "PRESDLVMSGSETV1", required = true)
    protected List<PresentmentDlvMessageSetV1> presdlvmsgsetv1;

    /**
     * Gets the value of the presdlvmsgsetv1 property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the presdlvmsgsetv1 property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRESDLVMSGSETV1().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PresentmentDlvMessageSetV1 }
     * 
     * 
     */
    public List<PresentmentDlvMessageSetV1> getPRESDLVMSGSETV1() {
        // Creating the list on first access means callers never see null, and an object that was
        // never read marshals with no PRESDLVMSGSETV1 elements at all.
        if (presdlvmsgsetv1 == null) {
            presdlvmsgsetv1 = new ArrayList<PresentmentDlvMessageSetV1>();
        }
        return this.presdlvmsgsetv1;
    }

}
