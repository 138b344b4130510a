package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries exactly one FINDBILLERTRNRQ, unlike the delivery set, which holds a list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresentmentDirRequestMessageSetV1", propOrder = {"findbillertrnrq"})
public class PresentmentDirRequestMessageSetV1 extends AbstractRequestMessageSet {

    // Declared required. Setting it to null leaves the element out when written.
    @XmlElement(name = "FINDBILLERTRNRQ", required = true)
    protected FindBillerTransactionRequest findbillertrnrq;

    /**
     * Gets the value of the findbillertrnrq property.
     *
     * @return possible object is
     * {@link FindBillerTransactionRequest }
     */
    public FindBillerTransactionRequest getFINDBILLERTRNRQ() {
        return findbillertrnrq;
    }

    /**
     * Sets the value of the findbillertrnrq property.
     *
     * @param value allowed object is
     *              {@link FindBillerTransactionRequest }
     */
    public void setFINDBILLERTRNRQ(FindBillerTransactionRequest value) {
        this.findbillertrnrq = value;
    }

}
