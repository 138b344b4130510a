package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for LoanMailSyncRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanMailSyncRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractSyncRequest">
 *       &lt;sequence>
 *         &lt;element name="INCIMAGES" type="{}BooleanType"/>
 *         &lt;element name="USEHTML" type="{}BooleanType"/>
 *         &lt;element name="LOANACCTFROM" type="{}LoanAccount"/>
 *         &lt;element name="LOANMAILTRNRQ" type="{}LoanMailTransactionRequest" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanMailSyncRequest", propOrder = { "incimages", "usehtml", "loanacctfrom", "loanmailtrnrq" })
public class LoanMailSyncRequest
        extends AbstractSyncRequest {

    // These fields follow the inherited elements of AbstractSyncRequest in the output, in
    // propOrder order.
    @XmlElement(name = "INCIMAGES", required = true)
    protected BooleanType incimages;
    @XmlElement(name = "USEHTML", required = true)
    protected BooleanType usehtml;
    @XmlElement(name = "LOANACCTFROM", required = true)
    protected LoanAccount loanacctfrom;
    // The schema needs at least one LOANMAILTRNRQ, but an empty list is still allowed in memory
    // and writes no elements.
    @XmlElement(name = "LOANMAILTRNRQ", required = true)
    protected List<LoanMailTransactionRequest> loanmailtrnrq;

    /**
     * Gets the value of the incimages property.
     * 
     * @return possible object is
     * {@link BooleanType }
     * 
     */
    public BooleanType getINCIMAGES() {
        return incimages;
    }

    /**
     * Sets the value of the incimages property.
     * 
     * @param value allowed
     * object is
     * {@link BooleanType }
     * 
     */
    public void setINCIMAGES(BooleanType value) {
        this.incimages = value;
    }

    /**
     * Gets the value of the usehtml property.
     * 
     * @return possible object is
     * {@link BooleanType }
     * 
     */
    public BooleanType getUSEHTML() {
        return usehtml;
    }

    /**
     * Sets the value of the usehtml property.
     * 
     * @param value allowed
     * object is
     * {@link BooleanType }
     * 
     */
    public void setUSEHTML(BooleanType value) {
        this.usehtml = value;
    }

    /**
     * Gets the value of the loanacctfrom property.
     * 
     * @return possible object is
     * {@link LoanAccount }
     * 
     */
    public LoanAccount getLOANACCTFROM() {
        return loanacctfrom;
    }

    /**
     * Sets the value of the loanacctfrom property.
     * 
     * @param value allowed
     * object is
     * {@link LoanAccount }
     * 
     */
    public void setLOANACCTFROM(LoanAccount value) {
        this.loanacctfrom = value;
    }

    /**
     * Gets the value of the loanmailtrnrq property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the loanmailtrnrq property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLOANMAILTRNRQ().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LoanMailTransactionRequest }
     * 
     * 
     */
    public List<LoanMailTransactionRequest> getLOANMAILTRNRQ() {
        // The list is created lazily, so this getter never returns null and a new instance starts
        // with an empty list.
        if (loanmailtrnrq == null) {
            // ArrayList keeps insertion order, which becomes the order the LOANMAILTRNRQ elements
            // are written.
            loanmailtrnrq = new ArrayList<LoanMailTransactionRequest>();
        }
        // Returns the live list and has no setter, so callers add, remove or clear entries on the
        // returned list itself.
        return this.loanmailtrnrq;
    }

}
