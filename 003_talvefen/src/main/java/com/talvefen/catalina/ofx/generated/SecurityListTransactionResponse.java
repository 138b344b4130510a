/*
 * Adds one optional SECLISTRS child to the AbstractTransactionResponse wrapper.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityListTransactionResponse", propOrder = {
    "seclistrs"
})
public class SecurityListTransactionResponse
    extends AbstractTransactionResponse
{

    // The element's content is bound as a String, and a missing element leaves it null.
    @XmlElement(name = "SECLISTRS")
    protected String seclistrs;

    public String getSECLISTRS() {
        return seclistrs;
    }

    public void setSECLISTRS(String value) {
        this.seclistrs = value;
    }

}
