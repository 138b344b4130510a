package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries exactly one FINDBILLERTRNRS transaction, rather than a list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDirResponseMessageSetV1", propOrder = {"findbillertrnrs"})
public class PresentmentDirResponseMessageSetV1 extends AbstractResponseMessageSet {

    // Declared required, but null when absent from the document being read.
    @XmlElement(name = "FINDBILLERTRNRS", required = true)
    protected FindBillerTransactionResponse findbillertrnrs;

    /**
     * Gets the value of the findbillertrnrs property.
     *
     * @return possible object is
     * {@link FindBillerTransactionResponse }
     */
    public FindBillerTransactionResponse getFINDBILLERTRNRS() {
        return findbillertrnrs;
    }

    /**
     * Sets the value of the findbillertrnrs property.
     *
     * @param value allowed object is
     *              {@link FindBillerTransactionResponse }
     */
    public void setFINDBILLERTRNRS(FindBillerTransactionResponse value) {
        this.findbillertrnrs = value;
    }

}
