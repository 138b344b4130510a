package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds only the required inner request; the rest comes from the superclass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetMimeTransactionRequest", propOrder = {"getmimerq"})
public class GetMimeTransactionRequest extends AbstractTransactionRequest {

    // Leaving this null drops a required element from the output.
    @XmlElement(name = "GETMIMERQ", required = true)
    protected GetMimeRequest getmimerq;

    /**
     * <p>Gets the value of the getmimerq property.
     *
     * @return GetMimeRequest
     */
    public GetMimeRequest getGETMIMERQ() {
        return getmimerq;
    }

    /**
     * <p>Sets the value of the getmimerq property.
     *
     * @param value
     *         allowed GetMimeRequest
     */
    public void setGETMIMERQ(GetMimeRequest value) {
        this.getmimerq = value;
    }

}
