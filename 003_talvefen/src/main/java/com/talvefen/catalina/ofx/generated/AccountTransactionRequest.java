package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AccountTransactionRequest">
// <complexContent>
// <extension base="{}AbstractTransactionRequest">
// <sequence>
// <element name="ACCTRQ" type="{}AccountRequest"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountTransactionRequest", propOrder = {
        "acctrq"
})
public class AccountTransactionRequest
        extends AbstractTransactionRequest {

    // Required; null is accepted by the setter without a check.
    @XmlElement(name = "ACCTRQ", required = true)
    protected AccountRequest acctrq;

    /**
     * Gets the value of the acctrq property.
     *
     * @return possible object is
     * {@link AccountRequest }
     */
    public AccountRequest getACCTRQ() {
        return acctrq;
    }

    /**
     * Sets the value of the acctrq property.
     *
     * @param value allowed object is
     *              {@link AccountRequest }
     */
    public void setACCTRQ(AccountRequest value) {
        this.acctrq = value;
    }

}
