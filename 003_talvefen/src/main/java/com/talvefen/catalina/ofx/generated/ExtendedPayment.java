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
 * The four payment elements share one mixed list, so their order and any repeats are kept exactly
 * as they were read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedPayment", propOrder = {"content"})
public class ExtendedPayment {

    // A new element kind must be added here; otherwise it cannot be placed in the list.
    @XmlElementRefs({
                            @XmlElementRef(name = "EXTDPMTINV", type = JAXBElement.class),
                            @XmlElementRef(name = "EXTDPMTFOR", type = JAXBElement.class),
                            @XmlElementRef(name = "EXTDPMTDSC", type = JAXBElement.class),
                            @XmlElementRef(name = "EXTDPMTCHK", type = JAXBElement.class)
                    })
    protected List<JAXBElement<?>> content;

    /**
     * Gets the value of the content property.
     *
     * <p>This accessor method returns a reference to the live list, not a
     * snapshot.  Therefore any modification you make to the returned list
     * will be present inside the JAXB object.  This is why there is not a
     * <CODE>set</CODE> method for the content property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     */
    public List<JAXBElement<?>> getContent() {
        // The list is created on first access, so this getter never returns null and calling it is
        // enough to create a list.
        if (content == null) {
            content = new ArrayList<JAXBElement<?>>();
        }
        return this.content;
    }

}
