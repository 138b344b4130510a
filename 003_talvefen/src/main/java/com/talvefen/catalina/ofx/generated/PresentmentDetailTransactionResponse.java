package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper in which PRESDETAILRS is optional, so a transaction can come back with only the
 * fields from the base class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDetailTransactionResponse", propOrder = {"presdetailrs"})
public class PresentmentDetailTransactionResponse extends AbstractTransactionResponse {

    // Null when the element is absent from the document. Callers must check before using it.
    @XmlElement(name = "PRESDETAILRS")
    protected PresentmentDetailResponse presdetailrs;

    /**
     * Gets the value of the presdetailrs property.
     *
     * @return possible object is
     * {@link PresentmentDetailResponse }
     */
    public PresentmentDetailResponse getPRESDETAILRS() {
        return presdetailrs;
    }

    /**
     * Sets the value of the presdetailrs property.
     *
     * @param value allowed object is
     *              {@link PresentmentDetailResponse }
     */
    public void setPRESDETAILRS(PresentmentDetailResponse value) {
        this.presdetailrs = value;
    }

}
