package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for LoanMailSyncResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanMailSyncResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractSyncResponse">
 *       &lt;sequence>
 *         &lt;element name="LOANACCTFROM" type="{}LoanAccount" minOccurs="0"/>
 *         &lt;element name="LOANMAILTRNRS" type="{}LoanMailTransactionResponse" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanMailSyncResponse", propOrder = { "loanacctfrom", "loanmailtrnrs" })
public class LoanMailSyncResponse
        extends AbstractSyncResponse {

    // Optional here, unlike the request, so null is valid.
    @XmlElement(name = "LOANACCTFROM")
    protected LoanAccount loanacctfrom;
    // Required with one or more entries in the schema; it stays null until first read or unmarshal
    // fills it.
    @XmlElement(name = "LOANMAILTRNRS", required = true)
    protected List<LoanMailTransactionResponse> loanmailtrnrs;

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
     * Gets the value of the loanmailtrnrs property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the loanmailtrnrs property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLOANMAILTRNRS().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LoanMailTransactionResponse }
     * 
     * 
     */
    public List<LoanMailTransactionResponse> getLOANMAILTRNRS() {
        // Lazy creation means reading the list of a fresh object makes an empty list.
        if (loanmailtrnrs == null) {
            loanmailtrnrs = new ArrayList<LoanMailTransactionResponse>();
        }
        // Returns the live list; changes made to it are marshalled.
        return this.loanmailtrnrs;
    }

}
