package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds only the required inner request; the remaining content comes from the superclass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindBillerTransactionRequest", propOrder = {"findbillerrq"})
public class FindBillerTransactionRequest extends AbstractTransactionRequest {

    // Leaving this null drops a required element.
    @XmlElement(name = "FINDBILLERRQ", required = true)
    protected FindBillerRequest findbillerrq;

    /**
     * <p>Gets the value of the findbillerrq property.
     *
     * @return FindBillerRequest
     */
    public FindBillerRequest getFINDBILLERRQ() {
        return findbillerrq;
    }

    /**
     * <p>Sets the value of the findbillerrq property.
     *
     * @param value
     *         allowed FindBillerRequest
     */
    public void setFINDBILLERRQ(FindBillerRequest value) {
        this.findbillerrq = value;
    }

}
