package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The inner response is optional, so it may be null even after a successful read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindBillerTransactionResponse", propOrder = {"findbillerrs"})
public class FindBillerTransactionResponse extends AbstractTransactionResponse {

    // Not required, unlike the request side.
    @XmlElement(name = "FINDBILLERRS")
    protected FindBillerResponse findbillerrs;

    /**
     * <p>Gets the value of the findbillerrs property.
     *
     * @return FindBillerResponse
     */
    public FindBillerResponse getFINDBILLERRS() {
        return findbillerrs;
    }

    /**
     * <p>Sets the value of the findbillerrs property.
     *
     * @param value
     *         allowed FindBillerResponse
     */
    public void setFINDBILLERRS(FindBillerResponse value) {
        this.findbillerrs = value;
    }

}
