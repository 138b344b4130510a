/*
 * Pairs the transaction wrapper from AbstractTransactionRequest with one SECLISTRQ body.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityListTransactionRequest", propOrder = {
    "seclistrq"
})
public class SecurityListTransactionRequest
    extends AbstractTransactionRequest
{

    // Holds the SecurityListRequest built on reading. The setter replaces the whole request
    // object, including its SECRQ list.
    @XmlElement(name = "SECLISTRQ", required = true)
    protected SecurityListRequest seclistrq;

    public SecurityListRequest getSECLISTRQ() {
        return seclistrq;
    }

    public void setSECLISTRQ(SecurityListRequest value) {
        this.seclistrq = value;
    }

}
