package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * FIPORTION is required and may repeat, with the portions kept in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FinancialInstitutionMutualFundAssetClass", propOrder = {"fiportion"})
public class FinancialInstitutionMutualFundAssetClass {

    @XmlElement(name = "FIPORTION", required = true)
    protected List<FinancialInstitutionPortion> fiportion;

    /**
     * Gets the value of the fiportion property.
     *
     * <p>This accessor method returns a reference to the live list, not a
     * snapshot.  Therefore any modification you make to the returned list
     * will be present inside the JAXB object.  This is why there is not a
     * <CODE>set</CODE> method for the fiportion property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getFIPORTION().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FinancialInstitutionPortion }
     */
    public List<FinancialInstitutionPortion> getFIPORTION() {
        // A list is created on first access, so callers add to it here and never see null.
        if (fiportion == null) {
            fiportion = new ArrayList<FinancialInstitutionPortion>();
        }
        return this.fiportion;
    }

}
