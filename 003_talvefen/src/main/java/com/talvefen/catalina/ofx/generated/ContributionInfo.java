package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for ContributionInfo complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="ContributionInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}CONTRIBSECURITY" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContributionInfo", propOrder = {
        "contribsecurity"
})
public class ContributionInfo {

    // The element name and required flag drive XML binding, so renaming the field alone does not
    // change the wire format; required marks that at least one CONTRIBSECURITY is expected.
    @XmlElement(name = "CONTRIBSECURITY", required = true)
    protected List<ContributionSecurity> contribsecurity;

    /**
     * Gets the value of the contribsecurity property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contribsecurity property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCONTRIBSECURITY().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ContributionSecurity }
     */
    public List<ContributionSecurity> getCONTRIBSECURITY() {
        // Created on first access so callers can add to the list without a setter; an object never
        // read or unmarshalled keeps a null field.
        if (contribsecurity == null) {
            contribsecurity = new ArrayList<ContributionSecurity>();
        }
        // The live list is returned, so changes made by the caller are stored in this object.
        return this.contribsecurity;
    }

}
