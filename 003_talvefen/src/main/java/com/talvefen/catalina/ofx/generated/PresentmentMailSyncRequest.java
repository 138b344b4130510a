package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * propOrder fixes the child order as INCIMAGES, USEHTML, PRESACCTFROM, then the repeated
 * PRESMAILTRNRQ entries; the inherited sync fields come from the superclass mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentMailSyncRequest", propOrder = {
    "incimages",
    "usehtml",
    "presacctfrom",
    "presmailtrnrq"
})
public class PresentmentMailSyncRequest
    extends AbstractSyncRequest
{

    // Uses BooleanType rather than a Java boolean, so an unset flag is null and is not defaulted
    // to false.
    @XmlElement(name = "INCIMAGES", required = true)
    protected BooleanType incimages;
    // Same nullable BooleanType rule as INCIMAGES; required in the schema but not enforced here.
    @XmlElement(name = "USEHTML", required = true)
    protected BooleanType usehtml;
    @XmlElement(name = "PRESACCTFROM", required = true)
    protected PresentmentAccount presacctfrom;
    // Repeated element with no setter; callers add entries through the live list returned by the
    // getter.
    @XmlElement(name = "PRESMAILTRNRQ", required = true)
    protected List<PresentmentMailTransactionRequest> presmailtrnrq;

    /**
     * Gets the value of the incimages property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getINCIMAGES() {
        return incimages;
    }

    /**
     * Sets the value of the incimages property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setINCIMAGES(BooleanType value) {
        this.incimages = value;
    }

    /**
     * Gets the value of the usehtml property.
     * 
     * @return
     *     possible object is
     *     {@link BooleanType }
     *     
     */
    public BooleanType getUSEHTML() {
        return usehtml;
    }

    /**
     * Sets the value of the usehtml property.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanType }
     *     
     */
    public void setUSEHTML(BooleanType value) {
        this.usehtml = value;
    }

    /**
     * Gets the value of the presacctfrom property.
     * 
     * @return
     *     possible object is
     *     {@link PresentmentAccount }
     *     
     */
    public PresentmentAccount getPRESACCTFROM() {
        return presacctfrom;
    }

    /**
     * Sets the value of the presacctfrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link PresentmentAccount }
     *     
     */
    public void setPRESACCTFROM(PresentmentAccount value) {
        this.presacctfrom = value;
    }

    /**
     * Gets the value of the presmailtrnrq property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the presmailtrnrq property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRESMAILTRNRQ().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PresentmentMailTransactionRequest }
     * 
     * 
     */
    public List<PresentmentMailTransactionRequest> getPRESMAILTRNRQ() {
        // The list is created on first read, so an object that has not been read serializes with
        // no PRESMAILTRNRQ entries even though the element is marked required.
        if (presmailtrnrq == null) {
            presmailtrnrq = new ArrayList<PresentmentMailTransactionRequest>();
        }
        return this.presmailtrnrq;
    }

}
